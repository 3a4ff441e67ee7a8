/*
 * Turns the parent's intended direction into velocity during pre-process. With a nonzero direction
 * it accelerates up to maxSpeed; otherwise it applies drag and snaps to rest once slow.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;

public class StandardActuator extends BaseComponent{
    private Vector2 tempVec = new Vector2();
    private float maxSpeed;
    private final float drag;

    public StandardActuator(UpdateableGameObject parent, float maxSpeed, float drag){
        super(parent);
        this.maxSpeed = maxSpeed;
        this.drag = drag;
    }

    public void setMaxSpeed(float max){
       maxSpeed = max;
    }

    @Override
    public void update(float tickDelta) {
        if (parent.getIntendedDirectionByRef().lengthSquared() > 0){
            tempVec.initialise(parent.getIntendedDirectionByRef());
            // Acceleration 200 at tickDelta 0.05 adds 10 along a unit heading.
            tempVec.MultiplyBy(parent.acceleration * tickDelta);
            parent.getVelocityByRef().Add(tempVec);
            if (parent.getVelocityByRef().Length() > maxSpeed){
                // Clamped by rescaling, so turning at top speed still changes direction while
                // speed stays at maxSpeed.
                parent.getVelocityByRef().Normalise().MultiplyBy(maxSpeed);
            }
        } else {
            // Drag is a per-tick factor not scaled by tickDelta: 0.9 takes speed 10 to 9. Any
            // speed under 1 then becomes zero.
            parent.getVelocityByRef().MultiplyBy(drag);
            if (parent.getVelocityByRef().lengthSquared() < 1){
                parent.getVelocityByRef().initialise(0,0);
            }
        }

    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PRE_PROCESS;
    }
}
