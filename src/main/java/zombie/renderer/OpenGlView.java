/*
 * Links a GLSurfaceView renderer to a game thread through a blocking queue. The renderer is given
 * startDrawCallback, which measures the time since the previous call and posts it to
 * gameMessageQueue. That callback then blocks the rendering thread until onGameProcessingDone
 * runs, so drawing and game processing take turns. The class also forwards pause and resume to the
 * view and copies the camera position into the renderer.
 */
package zombie.renderer;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

import zombie.lib.Callback;
import zombie.lib.Vector2;

public class OpenGlView
{
    private final GLSurfaceView view;
    private openGLRenderer renderer;
    public final ArrayBlockingQueue<Float> gameMessageQueue;
    
    // Synchronisation
    private final Object syncLock = new Object();
    public final Runnable onGameProcessingDone = new Runnable()
    {
        @Override
        public void run()
        {
            synchronized(syncLock)
            {
                // The rendering thread holds syncLock from posting until its wait releases it, so
                // this block can't run before that wait starts, and the notify isn't lost.
                syncLock.notify();
            }            
        }
    };
    
    private final Runnable startDrawCallback = new Runnable()
    {
        @Override
        public void run()
        {
            // Determine elapsed since last frame in secs
            final long currentTime = SystemClock.uptimeMillis();
            float elapsed;
            if(firstFrame)
            {
                firstFrame = false;
                // The first frame after construction or onResume uses a fixed small step, so the
                // gap never includes time spent paused.
                elapsed = 0.01f;
            } else {
                // Converts milliseconds to seconds, so 33 ms gives 0.033.
                elapsed = (float)((currentTime-lastFrameInstant)/1000.0);
            }
            lastFrameInstant = currentTime;
            
            synchronized(syncLock)
            {
                // Tell the other thread to start a processing loop
                gameMessageQueue.add(elapsed);
                
                // Now wait for it to finish
                try {
                    syncLock.wait();
                } catch (InterruptedException e)
                {
                    // The interruption is rethrown unchecked because Runnable.run can't declare
                    // InterruptedException.
                    throw new RuntimeException(e);
                }
            }
        }
    };
    
    public OpenGlView(GLSurfaceView view, Callback<GL10> callback,
        ArrayBlockingQueue<Float> gameMessageQueue)
    {
        this.view = view;
        renderer = new openGLRenderer(startDrawCallback, callback);
        this.gameMessageQueue = gameMessageQueue;
        view.setRenderer(renderer);
    }

    public void onPause()
    {
        view.onPause();
    }
    
    private long lastFrameInstant;
    private boolean firstFrame = true;
    
    public void onResume()
    {
        // Makes the next frame use the fixed first-frame step.
        firstFrame = true;
        view.onResume();
    }

    public void SetCamera(Vector2 camLocation)
    {
        // Only the components are copied, so later changes to camLocation have no effect until
        // SetCamera is called again.
        renderer.camX = camLocation.values[0];
        renderer.camY = camLocation.values[1];

    }
    
    public IRenderer getRenderer()
    {
        return renderer;
    }
}
