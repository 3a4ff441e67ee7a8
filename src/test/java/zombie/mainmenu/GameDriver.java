package zombie.mainmenu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import zombie.device.DeviceGLSurfaceView;
import zombie.game.Core;

/** Plays MainMenu as its host would: launches it, taps start and runs frames on the device stand-in. */
class GameDriver {
    final ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
    final MainMenu activity = controller.get();

    GameDriver start() {
        activity.findViewById(R.id.startButton).performClick();
        return this;
    }

    GLSurfaceView surface() {
        return (GLSurfaceView) activity.findViewById(R.id.glsurfaceview);
    }

    void frames(int count) {
        DeviceGLSurfaceView.of(surface()).drawFrames(count);
    }

    void play(float seconds) {
        frames(Math.round(seconds * 1000 / DeviceGLSurfaceView.FRAME_MILLIS));
    }

    float elapsed() {
        return core().globalElapsedTimeProvider().provide();
    }

    /** The screen the game started last, or null. */
    Intent nextScreen() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Plays until the game opens a screen, at most the given seconds. */
    Intent playUntilScreen(float seconds) {
        for (float played = 0; played < seconds; played += DeviceGLSurfaceView.FRAME_MILLIS / 1000f) {
            frames(1);
            Intent screen = nextScreen();
            if (screen != null) {
                return screen;
            }
        }
        throw new AssertionError("no screen opened in " + seconds + " s");
    }

    Core core() {
        try {
            Field field = MainMenu.class.getDeclaredField("core");
            field.setAccessible(true);
            return (Core) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
