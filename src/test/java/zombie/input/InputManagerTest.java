/*
 * Feeds synthetic single-pointer touches to an InputManager on an 800x480 screen and checks, after
 * update calls, A-button presses, the joystick direction and the disabled state.
 */
package zombie.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zombie.lib.Vector2;

@RunWith(RobolectricTestRunner.class)
public class InputManagerTest {
    // On 800x480 the joystick at (-0.5,-0.5) lies at pixel (200,360), A at (0.5,0.5) at (600,120).
    private final InputManager input = new InputManager(800, 480, new Vector2(-0.5f, -0.5f), new Vector2(0.5f, 0.5f), new Vector2(0.5f, -0.5f));

    /**
     * A single-pointer event at the given pixel with down and event times of 0.
     */
    private void touch(int action, float x, float y) {
        input.onTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void pressCountsOncePerTouchDownAndIsGoneAFrameLater() {
        touch(MotionEvent.ACTION_DOWN, 600, 120);
        input.update(0.016f);
        assertTrue(input.aPressed());
        assertEquals(1, input.aPresses());
        // aPresses drains the count, so a second read in the same frame gives 0.
        assertEquals(0, input.aPresses());
        input.update(0.016f);
        assertEquals(0, input.aPresses());
        assertEquals(0, input.bPresses());

        touch(MotionEvent.ACTION_UP, 600, 120);
        input.update(0.016f);
        assertFalse(input.aPressed());
        touch(MotionEvent.ACTION_DOWN, 600, 120);
        input.update(0.016f);
        input.update(0.016f);
        input.update(0.016f);
        // A touch-down followed by three updates before any read leaves no press, so a press lasts
        // only one frame.
        assertEquals(0, input.aPresses());
    }

    @Test
    public void joystickGivesAUnitDirectionWithYFlipped() {
        touch(MotionEvent.ACTION_DOWN, 200 + 30, 360 + 40);
        input.update(0.016f);
        // The offset (30, 40) has length 50 and unit direction (0.6, 0.8); y is negated because
        // screen y grows downward.
        assertEquals(0.6f, input.joystick().values[0], 0.001f);
        assertEquals(-0.8f, input.joystick().values[1], 0.001f);

        touch(MotionEvent.ACTION_MOVE, 200 + 190, 360);
        input.update(0.016f);
        // A touch 190 pixels from the joystick's centre gives no joystick direction at all.
        assertNull(input.joystick());
    }

    @Test
    public void nothingRegistersWhileControlsAreDisabled() {
        input.setControlsEnabled(false);
        touch(MotionEvent.ACTION_DOWN, 600, 120);
        input.update(0.016f);
        assertFalse(input.aPressed());
        assertEquals(0, input.aPresses());
        assertNotNull(input.joystick());
        // While disabled, the joystick is a zero vector rather than null.
        assertEquals(0, input.joystick().lengthSquared(), 0);
    }
}
