// Stand-in for the device's GL thread: a Robolectric shadow of GLSurfaceView that keeps the
// renderer given to setRenderer and runs its frames on request, from a thread of its own. Before
// the first frame it creates the surface at the view's size; each frame the main looper first
// idles for one frame's time, which moves the clock and runs what the game posted to the UI thread.
// Between onPause and onResume no frame is drawn.
package zombie.device;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class DeviceGLSurfaceView extends ShadowGLSurfaceView {
    public static final long FRAME_MILLIS = 16;
    /** A frame that takes longer than this fails its caller. */
    private static final long FRAME_TIMEOUT_SECONDS = 10;

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final GL10 gl = StandInGL.create();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GL stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private boolean surfaceCreated;
    private boolean paused;

    public static DeviceGLSurfaceView of(GLSurfaceView view) {
        return Shadow.extract(view);
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    @Implementation
    protected void onPause() {
        paused = true;
    }

    @Override
    @Implementation
    protected void onResume() {
        paused = false;
    }

    /** Runs count frames; while paused only the main looper moves on. */
    public void drawFrames(int count) {
        for (int t = 0; t < count; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
            if (paused) {
                continue;
            }
            if (!surfaceCreated) {
                surfaceCreated = true;
                onGlThread(() -> {
                    renderer.onSurfaceCreated(gl, null);
                    renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
                });
            }
            onGlThread(() -> renderer.onDrawFrame(gl));
        }
    }

    private void onGlThread(Runnable work) {
        try {
            glThread.submit(work).get(FRAME_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("GL frame failed or did not finish", e);
        }
    }
}
