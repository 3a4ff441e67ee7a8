package common.sound;

import android.content.Context;
import android.media.SoundPool;

import zombie.world.SoundSystem;

/** Plays the game's sounds through one SoundPool. */
public class SoundSystemImpl implements SoundSystem {
    private static final int MAX_STREAMS = 8;

    private final Context context;
    private final SoundPool pool;
    private boolean soundEnabled;

    public SoundSystemImpl(Context context) {
        this.context = context;
        this.pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
    }

    /** While off, nothing plays. */
    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    @Override
    public Sound loadSound(int resource) {
        Sound sound = new Sound();
        sound.resource = resource;
        sound.soundId = pool.load(context, resource, 1);
        return sound;
    }

    @Override
    public void playSound(Sound sound) {
        playSound(sound, 1f);
    }

    @Override
    public void playSound(Sound sound, float volume) {
        if (soundEnabled) {
            pool.play(sound.soundId, volume, volume, 1, 0, 1f);
        }
    }

    /** Returns the stream id to pass to stopSound; 0 when sound is off. */
    @Override
    public int loopSound(Sound sound) {
        return soundEnabled ? pool.play(sound.soundId, 1f, 1f, 1, -1, 1f) : 0;
    }

    @Override
    public void stopSound(int soundId) {
        pool.stop(soundId);
    }

    public void pauseAll() {
        pool.autoPause();
    }

    /** Stops what plays and lets go of the pool, at the end of a game. */
    public void reset() {
        pool.release();
    }
}
