/*
 * Moves its parent along its velocity in the process phase, tracing each step against the level
 * and bouncing off what it hits. update turns velocity into a step line and passes it to onUpdate.
 * onUpdate follows the step and any reflections recursively and leaves a unit direction in the
 * parent's velocity, which update then scales back to the original speed. The scratch lines and
 * vectors are static, so every instance overwrites the same ones on each call.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.maths.Line;
import zombie.world.ILevelTracer;

public class PhysicsMoverComponent extends BaseComponent{
    private final static Line tempLine = new Line();
    private final static Vector2 tempVec = new Vector2();
    private final static Vector2 reflectedDirection = new Vector2();
    private final static Line reflectedLine = new Line();
    private final ILevelTracer tracer;

    public PhysicsMoverComponent(UpdateableGameObject parent,  ILevelTracer tracer){
        super(parent);
        this.tracer = tracer;
    }

    @Override
    public void update(float tickDelta){
        // A parent at rest is skipped entirely: no ray is traced.
        float speed = parent.getVelocityByRef().Length();
        if (speed > 0){
            // Velocity (30,40) with tickDelta 0.1 gives a step of (3,4), length 5, from the
            // current location.
            tempLine.Initialise(parent.getLocationByRef(),tempVec.initialise(parent.getVelocityByRef()).MultiplyBy(tickDelta));
            onUpdate(tempLine);
            parent.setVelocity(tempVec.initialise(parent.getVelocityByRef()).MultiplyBy(speed));
        }
    }

    private void onUpdate(Line tempLine) {
        // The tracer flags always include NEUTRAL; a null result means the whole step is clear.
        ILevelTracer.HitQuery q = tracer.shootRay(tempLine, getRealFlags());
        if (q == null){
            parent.getLocationByRef().initialise(tempLine.endPoint);
            parent.setVelocity(tempLine.direction);
        } else {
            Vector2 normal = getReflectionNormal(q);
            if (normal != null){
                reflectedDirection.initialise(tempLine.direction);
                reflectedDirection.ReflectOff(q.pt.l.normal);
                // Only the distance left after the hit carries on: a step of 5 that hits at 2
                // continues 3 from the intersection point.
                reflectedDirection.MultiplyBy(tempLine.magnitude- q.pt.intersectDistance);

                reflectedLine.Initialise(q.pt.intersectPoint, reflectedDirection);
                // Recurses on the reflected leg, so a step crossing several surfaces bounces at
                // each until one leg ends clear.
                onUpdate(reflectedLine);
            } else {
                // Unit length, as on the other paths, so update scales it back to the speed once.
                parent.setVelocity(tempLine.direction);
            }
        }
    }

    /**
     * Override hook; returning null makes a hit leave the parent where it was, keeping only the
     * step's direction.
     */
    protected Vector2 getReflectionNormal(ILevelTracer.HitQuery q){
      return q.pt.l.normal;
    }

    /**
     * Override to add tracer flags; getRealFlags adds NEUTRAL regardless.
     */
    public int getFlags() {
        return ILevelTracer.NEUTRAL;
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PROCESS;
    }

    /**
     * NEUTRAL is always set, whatever getFlags returns.
     */
    private int getRealFlags() {
        return getFlags() |  ILevelTracer.NEUTRAL;
    }

}
