package zombie.mainmenu;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import zombie.device.DeviceGLSurfaceView;

/**
 * Starts the program as its host does and plays -Dseconds of game time (30 by default), printing
 * each toast and each screen. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayExample {

    @Test
    public void play() {
        int frames = Math.round(Float.parseFloat(System.getProperty("seconds", "30")) * 1000 / DeviceGLSurfaceView.FRAME_MILLIS);
        GameDriver game = new GameDriver().start();
        System.out.println("screen: game");
        int toasts = 0;
        for (int frame = 0; frame < frames && game.core() != null; frame++) {
            game.frames(1);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent screen = game.nextScreen();
            if (screen != null) {
                System.out.println("screen: " + screen.getComponent().getShortClassName());
            }
        }
        if (game.core() == null) {
            System.out.println("screen: welcome menu");
        }
    }
}
