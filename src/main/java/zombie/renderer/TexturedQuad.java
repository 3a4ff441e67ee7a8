/*
 * Draws the Quad base shape with a library texture mapped onto it by four UV pairs, placed at a
 * world location and rotated by azimuth. The UVs are packed once into a direct buffer at
 * construction. draw binds the texture, points GL at that buffer and then hands off to Quad.draw,
 * so the texture must be loaded before the first draw.
 */
package zombie.renderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import zombie.lib.Vector2;

public class TexturedQuad extends Quad {

	/**
	 * Degrees of rotation about the z axis; null skips the rotation.
	 */
	public Float azimuth = new Float(0.0f);
	public Vector2 location;
	private FloatBuffer mTexBuffer;
	private TextureLibrary.Texture texture;
	// vertical offset applied after rotation, before drawing
	protected float yOffset;
    
	public TexturedQuad(TextureLibrary.Texture texture, Vector2 location, float x, float y,
			Vector2 tex0, Vector2 tex1, Vector2 tex2, Vector2 tex3) {
		super(x, y);
		InitialiseUVCoords(tex0, tex1, tex2, tex3);
		this.location = location;
		this.texture = texture;
	}
	
	/**
	 * The default UVs map the whole image: the bitmap's first row is uploaded at t = 0, so the
	 * upper-left corner takes (0, 0) and the lower-left corner takes (0, 1).
	 */
	public TexturedQuad(TextureLibrary.Texture texture, Vector2 location, float x, float y) {
		this(texture, location, x, y, 
				new Vector2(0, 1), new Vector2(0, 0), new Vector2(1, 0), new Vector2(1, 1));		
	}

	@Override
	public void draw(GL10 gl) {

		gl.glTranslatef(location.values[0], location.values[1], 0.0f);		
        if (azimuth != null) {
            gl.glRotatef(azimuth, 0.0f, 0.0f, 1.0f);
        }
        
        // Applied after the rotation, so the shift runs along the quad's rotated y axis.
        gl.glTranslatef(0.0f, yOffset, 0.0f);
        
		// bind texture
        int textureName = this.getTextureName();
        // -1 is the name held by a texture record that has not been uploaded yet.
        if(textureName == -1) {
            throw new IllegalStateException("Texture not loaded!");
        }
        gl.glBindTexture(gl.GL_TEXTURE_2D, textureName);
        gl.glTexCoordPointer(2, gl.GL_FLOAT, 0, mTexBuffer);

        
     // Draw the quad
		super.draw(gl);
	}
	
	public FloatBuffer getFloatBuffer() {
		// A read-only view over the same contents, so callers cannot change the UVs.
		return mTexBuffer.asReadOnlyBuffer();
	}
	
	public TextureLibrary.Texture getTexture() {
		return texture;
	}
	
	public void setTexture(TextureLibrary.Texture texture) {
		this.texture = texture;
	}
	
	protected int getTextureName() {
		return this.texture.getName();
	}
	
    private void InitialiseUVCoords(Vector2 ll, Vector2 ul, Vector2 ur, Vector2 lr) {
    	float texCoords[] = {
    			ll.values[0], ll.values[1], //LL
    			ul.values[0], ul.values[1],	//UL
    			ur.values[0], ur.values[1], //UR
    			lr.values[0], lr.values[1]//LR
    	};
    	
    	// Eight floats of four bytes each, in native byte order as GL reads them; the position
    	// goes back to 0 after the put so GL reads from the first coordinate.
    	ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        mTexBuffer = tbb.asFloatBuffer();
        mTexBuffer.put(texCoords);
        ((Buffer) mTexBuffer).position(0);        
    }
}
