/*
 * Loops an animation sequence from the time set by prepare. The frame is chosen from elapsed time
 * and either the sequence's frame rate or an override.
 */
package zombie.renderer;

public class LoopingAnimationSequence implements IAnimationSequence
{
    public AnimationLibraryManager.AnimationSequence sequence;
    private float epoch;
    /**
     * -1 means no override; any other value, including 0, replaces the sequence's rate.
     */
    public float frameRateOverride = -1;
    
    public LoopingAnimationSequence(AnimationLibraryManager.AnimationSequence sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public TextureLibrary.Texture getTexture(float currentTime)
    {
        int frame;
        if(frameRateOverride == -1)
        {
            frame = (int)((currentTime-epoch)*sequence.frameRate);
        } else {
            frame = (int)((currentTime-epoch)*frameRateOverride);
        }
        // The modulo wraps the index, so with 6 frames an index of 13 shows frame 1.
        return sequence.frames[frame%sequence.frames.length];
    }
    
    @Override
    public void prepare(float epoch)
    {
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
