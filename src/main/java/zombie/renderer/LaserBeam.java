/*
 * A textured quad stretched between two points as a beam 2 units wide.
 */
package zombie.renderer;

import zombie.lib.Vector2;

public class LaserBeam extends TexturedQuad
{
    /**
     * Static scratch vector, so every beam shares it.
     */
    private static final Vector2 vec = new Vector2();
    private int length;
    
    public LaserBeam(TextureLibrary.Texture texture)
    {
        super(texture, new Vector2(), 1, 1);
    }
    
    public void setEndPoints(Vector2 start, Vector2 end)
    {
        vec.initialise(end).Subtract(start);
        // The length is truncated to whole units, so a distance of 5.9 gives a length of 5.
        length = (int)vec.Length();
        this.setSize(2, length);
        azimuth = vec.azimuth();
        yOffset = length/2;
        location.initialise(start);
    }

}
