/*
 * Draws an integer as a prefix icon followed by one textured quad per decimal digit, reusing a
 * single quad for every piece. draw splits the count into digits with convertCount. It then starts
 * the prefix digitCount widths left of the origin and steps right one digit width per digit. The
 * last digit therefore lands on the origin, or one width past it with a wide prefix, and longer
 * numbers grow leftwards.
 */
package zombie.game;

import javax.microedition.khronos.opengles.GL10;

import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;

public class HUDCounter implements Renderable {
	/**
	 * Shared scratch buffer that convertCount fills and draw reads straight afterwards; all
	 * counters use the same array.
	 */
	public static final byte[] digits = new byte[20];

	private int count;
	
	private final TextureLibrary.Texture[] textures = new TextureLibrary.Texture[10];
	
	private final Vector2 tempOrigin = new Vector2();
	private final Vector2 tempOrigin2 = new Vector2();
	private final Vector2 origin;
	private final float digitHeight, digitWidth;
	private final TexturedQuad quad;
	private final TextureLibrary.Texture prefix;
	private boolean widePrefix;
	private final Vector2 widthVec;

	public HUDCounter(final TextureLibrary textureLibrary, final float aspectRatio, final Vector2 origin, final float digitHeight, final TextureLibrary.Texture prefix, boolean widePrefix) {
		this.origin = new Vector2(origin);
		this.digitHeight = digitHeight;
		// Each digit is half as wide as it is tall, divided by the aspect ratio to cancel screen
		// stretching.
		digitWidth = 0.5f * digitHeight / aspectRatio;

		loadTextures(textureLibrary);
		// Digit 0 is only a placeholder; draw sets the texture before every quad it draws.
		this.quad = new TexturedQuad(textures[0], new Vector2(origin), digitWidth, digitHeight);
		this.prefix = prefix;
		this.widePrefix = widePrefix;
		this.widthVec = new Vector2(digitWidth, 0.0f);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Writes the decimal digits most significant first into digits and returns how many there are.
	 * For 407, log10 is 2.61, so the count is 3 and digits holds 4, 0, 7. Zero is a separate case
	 * because log10(0) is negative infinity.
	 */
	public static int convertCount(int count) {
		int digitCount;
		
		if(count == 0) {
			digitCount = 1;
		} else {
			digitCount = (int)(1.0 + Math.log10(count));
		}
		
		for(int t=digitCount-1;t>=0;t--) {
			digits[t] = (byte)(count % 10);
			count /= 10;
		}
		
		return digitCount;
	}

	@Override
	public void draw(final GL10 gl) {
		// Unpick the digits
		int digitCount = convertCount(count);
		tempOrigin2.initialise(widthVec).MultiplyBy(digitCount);
		
		// Moves left by the whole digit run so the number ends at the origin whatever its length.
		tempOrigin.initialise(this.origin).Subtract(tempOrigin2);

		// Draw the prefix
		quad.setTexture(prefix);
		if(widePrefix) {
			// A wide prefix takes two digit widths; the size is set back before the digits are
			// drawn.
			this.quad.setSize(digitWidth * 2.0f, digitHeight);
		}
		this.quad.location.initialise(tempOrigin);
		// Push and pop keep each quad's transform from building up on the shared GL matrix.
		gl.glPushMatrix();
		this.quad.draw(gl);
		gl.glPopMatrix();
		
		// Draw the digits one by one
		if(widePrefix) {
			tempOrigin.Add(digitWidth * 2.0f, 0.0f);
			this.quad.setSize(digitWidth, digitHeight);
		} else {
			tempOrigin.Add(widthVec);
		}
		
		for(int t=0;t<digitCount;t++) { 
			quad.setTexture(this.textures[digits[t]]);
			this.quad.location.initialise(tempOrigin);
			gl.glPushMatrix();
			this.quad.draw(gl);
			gl.glPopMatrix();

			tempOrigin.Add(widthVec);
		}
	}

	/**
	 * Each array index matches the digit value, so digits[t] indexes the array directly.
	 */
	private void loadTextures(final TextureLibrary library) {
		this.textures[0] = library.allocateTexture(R.drawable.texture_number_0000);
		this.textures[1] = library.allocateTexture(R.drawable.texture_number_0001);
		this.textures[2] = library.allocateTexture(R.drawable.texture_number_0002);
		this.textures[3] = library.allocateTexture(R.drawable.texture_number_0003);
		this.textures[4] = library.allocateTexture(R.drawable.texture_number_0004);
		this.textures[5] = library.allocateTexture(R.drawable.texture_number_0005);
		this.textures[6] = library.allocateTexture(R.drawable.texture_number_0006);
		this.textures[7] = library.allocateTexture(R.drawable.texture_number_0007);
		this.textures[8] = library.allocateTexture(R.drawable.texture_number_0008);
		this.textures[9] = library.allocateTexture(R.drawable.texture_number_0009);
	}
}
