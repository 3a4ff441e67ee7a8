package zombie.renderer;

public interface IAnimationSequence
{
    /**
     * Sets the start time that later getTexture times are measured from.
     */
    public void prepare(float epoch);

    /**
     * Returns the texture for a point in this animation's sequence. Once
     * the sequence has ended it may roll over to the first frame or
     * continue returning the last one.
     */
    public TextureLibrary.Texture getTexture(float epoch);
    
    /**
     * Returns the first frame of the animation.
     */
    public TextureLibrary.Texture getDefault();
}
