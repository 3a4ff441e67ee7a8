/*
 * Loads sounds by resource id and plays them once, optionally at a given volume. It can also loop
 * a sound, returning an id that is later passed to stop it.
 */
package zombie.world;

public interface SoundSystem
{
    Sound loadSound(int resource);

    void playSound(Sound sound);

    void playSound(Sound sound, float volume);

    int loopSound(Sound sound);

    void stopSound(int soundId);

    public static class Sound
    {
        public int resource;
        public int soundId;
    }
}
