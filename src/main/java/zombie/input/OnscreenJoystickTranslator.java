/*
 * Each pre-process phase, copies the control set's joystick direction into a private vector and
 * passes it to a Processable. When nothing touches the joystick, it either skips the modifier or,
 * if flushIfUntouched is set, passes a zero vector.
 */
package zombie.input;

import common.lib.Processable;

import zombie.game.PhasedUpdatable;
import zombie.lib.Vector2;

public class OnscreenJoystickTranslator implements PhasedUpdatable {

    private final Vector2 resultVec = new Vector2();
    private final IControlSet controls;
    private final Processable<Vector2> modifier;
    private boolean flushIfUntouched;

    public OnscreenJoystickTranslator(IControlSet controls, Processable<Vector2> modifier, boolean flushIfUntouched) {
        this.controls = controls;
        this.modifier = modifier;
        this.flushIfUntouched = flushIfUntouched;

    }


    @Override
    public PHASE getRunPhase() {

        return PHASE.PRE_PROCESS;
    }


    @Override
    public void update(float tickDelta) {

        // Cleared first so that the untouched case passes (0, 0).
        resultVec.initialise(0, 0);
        Vector2 joy = controls.joystick();
        if(joy != null) {
            resultVec.initialise(joy);
            modifier.Process(resultVec);
        }
        else if(flushIfUntouched) {
            modifier.Process(resultVec);
        }
    }
}
