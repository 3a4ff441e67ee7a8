/*
 * Plays an animation sequence once from the time set by prepare and holds on the last frame after
 * the end. An optional callback runs the first time the end is passed.
 */
package zombie.renderer;

public class PlayOnceAnimationSequence implements IAnimationSequence
{
    private AnimationLibraryManager.AnimationSequence sequence;
    private float epoch;
    private boolean endOfSequence;
    private Runnable callback;
    
    public PlayOnceAnimationSequence(AnimationLibraryManager.AnimationSequence sequence,
        Runnable callback)
    {
        this.sequence = sequence;
        this.callback = callback;
    }
    
    @Override
    public TextureLibrary.Texture getTexture(float currentTime)
    {
        // At rate 20 with 5 frames, 0.3 after epoch gives index 6, which is past the end, so the
        // callback runs and frame 4 is shown.
        int frame = (int)((currentTime-epoch)*sequence.frameRate);
        // The callback runs once per prepare, once the frame index reaches the frame count.
        if((frame >= sequence.frames.length) && !endOfSequence)
        {
            if(callback != null)
            {
                callback.run();
            }
            endOfSequence = true;
        }
        if(frame >= sequence.frames.length)
        {
            frame = sequence.frames.length-1;
        }
        return sequence.frames[frame];
    }

    @Override
    public void prepare(float epoch)
    {
        // Clearing the flag lets the callback run again on the next play-through.
        endOfSequence = false;
        this.epoch = epoch;
    }
    
    /**
     * Returns the first frame of the sequence.
     */
    public TextureLibrary.Texture getDefault()
    {
        return sequence.frames[0];
    }

}
