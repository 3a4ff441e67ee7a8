/*
 * Keeps one texture record per resource id and uploads the decoded image for each record to the GL
 * context. The constructor registers a record for every id in the name-to-id map. allocateTexture
 * finds records by file name or by id through getTextureByResource, which creates each record at
 * most once, so every caller for an id shares one instance. Once a GL context exists,
 * loadToVideoMemory gives each record a GL texture name and size; until then a record reports -1
 * for these and isLoaded is false.
 */
package zombie.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class TextureLibraryImpl implements TextureLibrary {

	private final IResourceProvider resourceProvider;
	/**
	 * allocateTexture(String) strips the extension before looking a name up, so keys only match in
	 * that stripped form.
	 */
	private Map<String, Integer> fileNameToResourceId;

	/**
	 * One record per resource id; records are never removed, so loadToVideoMemory uploads every id
	 * ever allocated.
	 */
	private Map<Integer, TextureImpl> resourceIdToTexture = new HashMap<Integer, TextureImpl>();
	
	public TextureLibraryImpl(IResourceProvider resourceProvider, Map<String, Integer> resourceMap) {
		this.resourceProvider = resourceProvider;
		this.fileNameToResourceId = resourceMap;
		System.out.println("Creating texture library");
		// Pre-registers every mapped id so the first loadToVideoMemory uploads them all, even
		// those no caller has asked for yet.
		for (Map.Entry<String, Integer> e : resourceMap.entrySet()) {
			allocateTexture(e.getValue());
		}
	}
	
	@Override
	public Texture allocateTexture(String name) {
		// Keeps only the text before the first dot: "zombie.png" and "zombie.big.png" both become
		// "zombie". A name missing from the map makes get return null, and unboxing that into int
		// throws NullPointerException.
		name = name.contains(".") ? name.split("\\.")[0] : name;
		int resourceId = fileNameToResourceId.get(name);
		return allocateTexture(resourceId);
	}
	
	@Override
	public Texture allocateTexture(int resourceId) {
		return getTextureByResource(resourceId);
	}
	
	@Override
	public void loadToVideoMemory(GL10 gl) {
		// Each call generates a fresh GL texture name for every record and overwrites the stored
		// one.
		for (Map.Entry<Integer, TextureImpl> entry : this.resourceIdToTexture.entrySet()) {
			loadBitmap(gl, entry.getValue());
		}
	}

    /**
     * Must run on the thread that owns the GL context. A GL error after any step aborts with
     * IllegalStateException carrying the error code, and the record stays unloaded because loaded
     * is set only at the end.
     */
    private Texture loadBitmap(GL10 gl, TextureImpl texture) {
        assert gl != null;
        assert resourceProvider != null;
        assert texture != null;

        int[] mTextureNameWorkspace = new int[1];
        int[] mCropWorkspace = new int[4];
        
    	// resource is final and reset never changes it, so -1 here can only come from an id of -1
    	// passed to allocateTexture.
    	if (texture.resource == -1) {
    		throw new RuntimeException("Attempt to load texture in unexpected state: " + texture.loaded + " " + texture.resource);
    	}
        // Generate the texture handle.
        gl.glGenTextures(1, mTextureNameWorkspace, 0);
	    int error = gl.glGetError();
	    if(error != 0) {
	        throw new IllegalStateException(Integer.toString(error));
	    }
	    assert error == 0;
        int textureName = mTextureNameWorkspace[0];

        // Bind the texture handle to the 2D texture target.

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
	    error = gl.glGetError();
	    if(error != 0) {
	        throw new IllegalStateException(Integer.toString(error));
	    }
	    assert error == 0;

        // Configure min/mag filtering, i.e. what scaling method do we use if
        // what we're rendering
        // is smaller or larger than the source image.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        // Minification picks the nearest texel while magnification blends neighbouring texels.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        InputStream is = resourceProvider.getResource(texture.resource);

        Bitmap bitmap;
        try {
            // The finally closes the stream whether decoding succeeds or throws; a failed close is
            // only printed and does not stop loading.
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
        
        if (bitmap == null || bitmap.getWidth() == -1 || bitmap.getHeight() == -1)
		{
        	throw new IllegalStateException("Error loading bitmap: " + texture.resource);
		}
		// Catches errors raised by the filter and environment calls above, so an error reported
		// after the upload belongs to the upload itself.
		error = gl.glGetError();
		if(error != 0) {
			System.out.println("GLError: " + error + " (" + GLU.gluErrorString(error) +")" + ": " + texture.resource);
			throw new IllegalStateException(Integer.toString(error));
		}
		
        // Use the Android GLUtils to specify a two-dimensional texture image
        // from our bitmap
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	    error = gl.glGetError();
	    if(error != 0) {
			System.out.println("GLError: " + error + " (" + GLU.gluErrorString(error) +")" + ": " + texture.resource);
	        throw new IllegalStateException(Integer.toString(error));
	    }
	    assert error == 0;
	    
        // Tell OpenGL to cut out a piece of the texture
        // that matches the dimensions of our bitmap.
        mCropWorkspace[0] = 0; // u
        // The crop starts at row height and has a negative height, so a 64x32 bitmap gives {0, 32,
        // 64, -32} and the draw-texture extension reads the image vertically flipped. The GL11
        // cast fails if the context does not implement GL11.
        mCropWorkspace[1] = bitmap.getHeight(); // v
        mCropWorkspace[2] = bitmap.getWidth(); // width
        mCropWorkspace[3] = -bitmap.getHeight(); // height
        ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                mCropWorkspace, 0);

        // Record the dimensions.
        texture.name = textureName;
        texture.width = bitmap.getWidth();
        texture.height = bitmap.getHeight();
        
        // Width and height were copied out above; the bitmap's pixel memory is freed here because
        // GL now holds the image.
        bitmap.recycle();

        error = gl.glGetError();
        if(error != 0) {
            throw new IllegalStateException(Integer.toString(error));
        }
        assert error == 0;
        
        // Set last, so isLoaded turns true only after every check above has passed.
        texture.loaded = true;
        
        return texture;
}

	@Override
	public List<String> getTextureNames() {
		// Returns a new list of the map's keys; changing it does not affect the library.
		List<String> result = new Vector<String>();
		for (Map.Entry<String, Integer> e : this.fileNameToResourceId.entrySet()) {
			result.add(e.getKey());
		}
		
		return result;
	}

	/**
	 * Non-static inner class with a private constructor, so only the library creates records. A
	 * value of -1 in name, width and height marks a record with no uploaded image.
	 */
	public class TextureImpl implements Texture {
		private final int resource;
		
		private int name;
		
		private int width, height;
		
		private boolean loaded;
		
		private TextureImpl(int resource) {
			this.resource = resource;
			reset();
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public int getResourceId() {
			return this.resource;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public int getName() {
			return name;
		}

		@Override
		public void reset() {
			this.name = -1;
			this.width = -1;
			this.height = -1;
			this.loaded = false;
		}
		
	}

	private Texture getTextureByResource(int resourceID) {
		// Creates the record on the first request only; later calls for the same id return that
		// same instance.
		if (!resourceIdToTexture.containsKey(resourceID))
		{
			TextureImpl texture = new TextureImpl(resourceID);
			resourceIdToTexture.put(resourceID, texture);
		}
		Texture result = resourceIdToTexture.get(resourceID);
		if (result == null) {
			throw new IllegalStateException();
		}
		return result;
	}

}
