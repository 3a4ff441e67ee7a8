package zombie.renderer;

import javax.microedition.khronos.opengles.GL10;

import zombie.lib.Vector2;

public class AnimatedTexturedQuad extends TexturedQuad
{
    public TextureLibrary.Texture currentTexture;
    
    /**
     * A constructor for subclasses who wish to animate or alter the texture.
     * Doesn't assume a particular width or height.
     */
    public AnimatedTexturedQuad(Vector2 location, int sizeX, int sizeY)
    {
        // No initial texture. currentTexture has to be set before drawing, because getTextureName
        // reads it.
        super(null, location, sizeX, sizeY);
    }
    
    @Override
    protected int getTextureName()
    {
        return currentTexture.getName();
    }

    @Override
    public void draw(GL10 gl)
    {
        super.draw(gl);
    }
}
