package zombie.renderer;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures are allocated first and only uploaded later, by loadToVideoMemory, which needs a GL
 * context.
 */
public interface TextureLibrary
{
    /**
     * Represents a single texture. The texture can be tested to determine
     * whether it's loaded and can be reset.
     */
    public static interface Texture
    {
        public boolean isLoaded();
        public void reset();
        /**
         * The integer texture name used by quads through getTextureName.
         */
        public int getName();
        public int getResourceId();
        public int getWidth();
        public int getHeight();
    }
    
    /**
     * Allocate a texture from the library.
     */
    public Texture allocateTexture(String fullTextureName);

    /**
     * Same as the name-based allocation, but takes a platform resource id.
     */
    public Texture allocateTexture(int resourceId);

    /**
     * Returns a list of drawables in the library
     */
    public List<String> getTextureNames();
    
    /**
     * Loads the allocated textures into video memory.
     */
    public void loadToVideoMemory(GL10 gl);
}
