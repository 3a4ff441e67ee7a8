/*
 * Renders each frame from three queues that callers fill through the addFor methods. The first
 * holds world renderables drawn relative to the camera, the second holds world renderables drawn
 * after the first so they land on top, and the third holds renderables drawn with identity
 * matrices. onDrawFrame runs the start callback, clears the screen, draws the queues in that order
 * and then empties them, so items must be queued again for every frame. The projection is an
 * orthographic box 300 units tall, centred on the origin, whose width follows the view's aspect
 * ratio.
 */
package zombie.renderer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import zombie.game.Renderable;
import zombie.lib.Callback;

public class openGLRenderer implements GLSurfaceView.Renderer, IRenderer {
	
	/**
	 * Capacity of each queue; adding more than this in one frame throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_RENDERABLES = 1000;

	private float viewWidth;
	
	private float viewHeight;
	
	private float gameWidth;
	private final float gameHeight;
	
	private int numRenderables;
	private final Renderable[] renderables;

	private int numHighestRenderables;
	private final Renderable[] highestRenderables;

	private int numNonTranslatedRenderables;
	private final Renderable[] nonTranslatedRenderables;
	
	private final Runnable startDrawCallback;
	
	/**
	 * Camera position in game units; volatile so that writes from another thread are seen by the
	 * render thread.
	 */
	public volatile float camX,camY;
	
	private volatile boolean renderingEnabled;
	
	private final Callback<GL10> onSurfaceCreated;
	
	public openGLRenderer(Runnable startDrawCallback, Callback<GL10> textureLoad) {
		gameHeight = 300;
		renderables = new Renderable[MAX_RENDERABLES];
		highestRenderables = new Renderable[MAX_RENDERABLES];
		nonTranslatedRenderables = new Renderable[MAX_RENDERABLES];
		renderingEnabled = true;
		
		this.startDrawCallback = startDrawCallback;
		this.onSurfaceCreated = textureLoad;
	}

	@Override
	public void addForDraw(Renderable renderable) {
		renderables[numRenderables++] = renderable;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Runs before the clear on every frame, even while rendering is disabled.
		startDrawCallback.run();
		
		// clear
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		if (renderingEnabled) {

			gl.glLoadIdentity();
			// Moves the world opposite to the camera, so the camera point ends up at the centre of
			// the screen.
			gl.glTranslatef(-camX, -camY, 0);
			int i;
			for (i = 0; i < numRenderables; ++i) {
				// save
				gl.glPushMatrix();

				// The push and pop around each draw give every renderable the same starting camera
				// transform, whatever it applies itself.
				renderables[i].draw(gl);
				
				// restore
				gl.glPopMatrix();
			
			}
		
			for(i = 0; i < numHighestRenderables; ++i) {
				gl.glPushMatrix();
				
				highestRenderables[i].draw(gl);
				
				gl.glPopMatrix();
			}
			
			// With identity in both modelview and projection, these renderables draw in normalized
			// device coordinates from -1 to 1, unaffected by the camera; the matrix mode is still
			// projection while they draw.
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			for(i = 0; i < numNonTranslatedRenderables; ++i) {
				gl.glPushMatrix();
				nonTranslatedRenderables[i].draw(gl);
				gl.glPopMatrix();
			}
	
			// Restores the orthographic projection and switches back to modelview for the next
			// frame.
			prepareOrthoGraphicMatrix(gl);
		}
		
		// The queues are emptied even when rendering is disabled, so anything added for that frame
		// is dropped.
		numRenderables = 0;
		numHighestRenderables = 0;
		numNonTranslatedRenderables = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        
        viewWidth = (float) width;
        viewHeight = (float) height;
        
        gl.glMatrixMode(GL10.GL_PROJECTION);

        prepareOrthoGraphicMatrix(gl);
        
        // prepareOrthoGraphicMatrix leaves modelview selected, so this resets the modelview
        // matrix.
        gl.glLoadIdentity();
	}
	
	private void prepareOrthoGraphicMatrix(GL10 gl) {
		 // Setup The Ortho graphic Projection
        gl.glLoadIdentity(); // Reset The Projection Matrix
        // Example: an 800x480 view gives 300 * 800 / 480 = 500, so x spans -250 to 250 and y spans
        // -150 to 150.
        gameWidth = gameHeight * (viewWidth / viewHeight);
        float left = -gameWidth / 2.0f;
        float right = -left;
        float bottom = -gameHeight / 2.0f;
        float top = -bottom;
        float near = -1;
        float far = 10;
        
        gl.glOrthof(left, right, bottom, top, near, far);
        gl.glMatrixMode(GL10.GL_MODELVIEW); // Select The Modelview Matrix         
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
        gl.glDisable(GL10.GL_DITHER);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
       
		
		gl.glClearColor(0f,0f,0f,0.0f);
		// Clockwise faces count as front and back faces are culled; the depth test ends up
		// disabled below, so overlap follows draw order.
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		 //enable depth buffer
        gl.glEnable(GL10.GL_DEPTH_TEST);
 
 
        //set the front face winding
        gl.glFrontFace(GL10.GL_CW);
 
        //enable texturing
        gl.glEnable(GL10.GL_TEXTURE_2D);
 
        //disable the depth test
        gl.glDisable(GL10.GL_DEPTH_TEST);
 
        //set the texture environment
        gl.glTexEnvx(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE, gl.GL_MODULATE);
 
        //enable the vertex array
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
 
        //enable the texture coord array
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_REPEAT);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_REPEAT);

        //enable blending with premultiplied alpha
        gl.glEnable(GL10.GL_BLEND);
        // Source colours are taken as already multiplied by their alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // Callback to initialise the texture data with GL context.
        if (onSurfaceCreated != null)
        {
        	// Runs with the new context current and after the fixed state above has been set.
        	onSurfaceCreated.run(gl);
        }
        
        // shared quad vertex data used by every renderable
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, Quad.vertexBuffer());
     
	}

	@Override
	public void addForNonTranslatedDraw(Renderable renderable) {
		nonTranslatedRenderables[numNonTranslatedRenderables++] = renderable;
	}

	@Override
	public float getGameWidth() {
		return gameWidth;
	}
	
	@Override
	public float getGameHeight() {
		return gameHeight;
	}

	@Override
	public void addForHighestZDraw(Renderable renderable) {
		this.highestRenderables[numHighestRenderables++] = renderable;
	}

	@Override
	public boolean getEnabled() {
		return renderingEnabled;
	}

	@Override
	public void setEnabled(boolean value) {
		// Read at the next onDrawFrame; while it is false, each frame is only cleared.
		this.renderingEnabled = value;
	}
}
