/*
 * Player input as game code reads it: button held states and press counts, a joystick direction,
 * and a manual override of that joystick.
 */
package zombie.input;

import zombie.lib.Vector2;

public interface IControlSet{

    public boolean aPressed();
    public int aPresses();
    public boolean bPressed();
    public int bPresses();
    public boolean buttonPressed(int button);
    public int buttonPresses(int button);
    public Vector2 joystick();
    public void setControlsEnabled(boolean enabled);
    public void setJoystickPosition(Vector2 pos);

}
