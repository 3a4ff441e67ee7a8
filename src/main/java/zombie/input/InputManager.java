/*
 * Turns Android touch and trackball events into an on-screen joystick direction and virtual button
 * presses. onTouch records where each pointer id is down. update then ages pending presses and
 * calls updateButtonState, which takes the joystick direction from touches and marks which buttons
 * are touched. A press is counted only on an up-to-down change, and buttonPresses returns that
 * count and clears it.
 */
package zombie.input;

import android.view.MotionEvent;

import zombie.game.Updateable;
import zombie.lib.Vector2;

public class InputManager implements IControlSet, Updateable {

	/**
	 * Pointer arrays are indexed by Android pointer id, not by position within an event.
	 */
	private final static int MAX_POINTERS = 10;
	
	
	private final Vector2[] pointers = new Vector2[MAX_POINTERS];
	private final boolean[] pointersDown = new boolean[MAX_POINTERS];
	private boolean trackballPressed;

	
	/**
	 * Squared radii are compared with squared distances, which avoids a square root: a touch
	 * within 180 pixels of the joystick centre steers, and one within 75 pixels of a button centre
	 * presses it.
	 */
	private final float joyRadiusSquared = 180 * 180;
	private final float buttonRadiusSquared = 75 * 75;
	/**
	 * Null while no touch is near the joystick; otherwise it is the reused tempJoy, so callers get
	 * a vector that changes on the next update.
	 */
	private Vector2 joystick;
	private final Vector2 tempJoy = new Vector2();
	private final Vector2 tempButtonVector = new Vector2();
	private final Vector2 tempLocationVector = new Vector2();
    private boolean controlsEnabled = true;

    //the following vector exists to allow 'manually' setting the
    //joystick position; it is returned while controls are disabled
    private static final Vector2 manualJoyPosition = new Vector2();

	private final Vector2 joyLocation;

	public final static int A = 0;
	public final static int B = 1;
	public final static int C = 2;
	public final static int D = 3;
	
	private final int BUTTON_COUNT;
	private final Vector2[] buttonLocations;
	private final boolean[] buttonStates;
	private final int[] buttonPressCounts;
	/**
	 * Counts the updates since each button's last press; a press resets it to 0 and each update
	 * raises it by one.
	 */
	private final int[] buttonPressAges;
	
	private final boolean[] latestStates;
	
	
	public InputManager(float screenWidth, float screenHeight, Vector2 joystickCentre, Vector2... buttonCentres) {
		
	
		joyLocation = convertOpenGlCoordinateToTouchScreenCoordinate(joystickCentre, screenWidth, screenHeight);
	
		BUTTON_COUNT = buttonCentres.length;
		buttonLocations = new Vector2[BUTTON_COUNT];
		buttonStates = new boolean[BUTTON_COUNT];
		buttonPressCounts = new int[BUTTON_COUNT];
		buttonPressAges = new int[BUTTON_COUNT];
		latestStates = new boolean[BUTTON_COUNT];
		
		int count = 0;
		for(Vector2 buttonCentre : buttonCentres) {

			buttonLocations[count++] = convertOpenGlCoordinateToTouchScreenCoordinate(buttonCentre, screenWidth, screenHeight);
		}

		
		for(int t = 0; t < pointers.length; t++) {
			
			pointers[t] = new Vector2();
		}
	}
	
	
	
	public void onTouch(MotionEvent ev) {

        if(!controlsEnabled)
            return;

		int action = ev.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		
		// Each event rebuilds the down set from scratch from the pointers it lists.
		for(int t = 0; t < pointersDown.length; t++) {
			
			pointersDown[t] = false;
		}
		
		// A cancelled gesture leaves no pointer down.
		if(actionCode == MotionEvent.ACTION_CANCEL) {
			return;
		}

		int upIndex = -1;
		
		// ACTION_UP is the last finger lifting, so the only pointer, at index 0, is dropped.
		if(action == MotionEvent.ACTION_UP) {
			
			upIndex = 0;
		} else if(actionCode == MotionEvent.ACTION_POINTER_UP) {

			// When a secondary finger lifts, its event index sits in the action's high bits:
			// action 0x0106 is POINTER_UP for index 1.
			upIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		
		for(int t = 0; t < ev.getPointerCount(); t++) {

			float x = ev.getX(t);
			float y = ev.getY(t);
			
			int id = ev.getPointerId(t);
			
			if(t != upIndex) {

				pointers[id].initialise(x, y);
				pointersDown[id] = true;
			}
		}
	}
	
	
	
	public void onTrackball(MotionEvent ev) {
		
		int type = ev.getAction();
		
		if(type == MotionEvent.ACTION_DOWN) {

			trackballPressed = true;
			// A trackball click counts as an A press straight away, outside update, and aPressed
			// also stays true while the trackball is held.
			buttonPressCounts[A] += 1;
			buttonPressAges[A] = 0;
		} else if(type == MotionEvent.ACTION_UP) {

			trackballPressed = false;
		}
	}
	
	
	
	private void updateButtonState() {
		
		for(int t = 0; t < latestStates.length; t++) {
			
			latestStates[t] = false;
		}
		
		joystick = null;
		
		for(int t = 0; t < pointers.length; t++) {

			if(pointersDown[t]) {

				// Only the first down pointer in id order that lies inside the joystick circle
				// steers.
				if(joystick == null) {

					tempJoy.initialise(pointers[t]);

					tempJoy.Subtract(joyLocation);

					if(tempJoy.lengthSquared() < joyRadiusSquared) {

						// Only the direction is kept: touches 90 and 170 pixels right of centre
						// both give (1, 0).
						tempJoy.Normalise();
						tempJoy.values[1] = -tempJoy.values[1]; //flip the y-axis
						joystick = tempJoy;
					}
				}

				tempLocationVector.initialise(pointers[t]);

				for(int i = 0; i < buttonLocations.length; i++) {

					// A button already hit by an earlier pointer is not tested again, so two
					// fingers on one button count as one touch.
					if(!latestStates[i]) {

						tempButtonVector.initialise(buttonLocations[i]);
						tempButtonVector.Subtract(tempLocationVector);

						latestStates[i] = tempButtonVector.lengthSquared() < buttonRadiusSquared;
					}
				}				
			}
		}
		
		for(int t = 0; t < latestStates.length; t++) {
			
			// Presses count only on the up-to-down edge, so holding a button across updates adds
			// nothing.
			if(!buttonStates[t] && latestStates[t]) {

				buttonPressCounts[t] += 1;
				buttonPressAges[t] = 0;
			}
			
			buttonStates[t] = latestStates[t];
		}
	}
	
	
	
	public boolean aPressed() {
		
		return buttonStates[A] || trackballPressed;
	}
	
	
	
	public int aPresses() {

		return buttonPresses(A);
	}
	
	
	
	public boolean bPressed() {
		
		return buttonStates[B];
	}
	
	
	
	public int bPresses() {

		return buttonPresses(B);
	}
	
	
	
	public int numButtons() {

		return BUTTON_COUNT;
	}
	
	
	
	public boolean buttonPressed(int button) {

		return buttonStates[button];
	}
	
	
	
	public int buttonPresses(int button) {
		
		// The count is cleared even when the age check reports 0. A press found in an update is
		// returned if it is read before two more updates run.
		int result = buttonPressCounts[button];
		buttonPressCounts[button] = 0;

		//presses older than one update are discarded
		return buttonPressAges[button] > 1 ? 0 : result;
	}
	
	
	
	public Vector2 joystick() {

        return controlsEnabled ? joystick : manualJoyPosition;
	}
	
	
	
	private Vector2 convertOpenGlCoordinateToTouchScreenCoordinate(Vector2 vec, float screenWidth, float screenHeight) {
		
		// Maps -1..1 to pixels and flips y, because screen y grows downward: on an 800 by 480
		// screen, (0,0) becomes (400,240) and (-1,1) becomes (0,0).
		Vector2 homogenous = vec.Add(1, 1).DivideBy(2);
		homogenous.values[0] *= screenWidth;
		homogenous.values[1] = screenHeight - (homogenous.values[1] * screenHeight);
		
		return homogenous;
	}



    @Override
    public void update(float tickDelta) {

        for(int t = 0; t < BUTTON_COUNT; t++) {

            // Ages rise before the state pass, so a press found in this pass ends at age 0.
            buttonPressAges[t] += 1;
        }
        updateButtonState();
    }


    @Override
    public void setControlsEnabled(boolean enabled) {

        controlsEnabled = enabled;
    }

    @Override
    public void setJoystickPosition(Vector2 pos) {

        manualJoyPosition.initialise(pos);
    }
}
