/*
 * Pushes the parent out of level geometry. Each process tick, a circle of the given radius at its
 * location is tested with the tracer. On a hit, the velocity gains an impulse along the vector
 * from the hit line to the circle's centre.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.maths.Circle;
import zombie.world.ILevelTracer;

public class BoundingCircleRepellantComponent extends BaseComponent {
    private static final Circle tempCircle = new Circle();
    private static final Vector2 tempVec = new Vector2();
    private final ILevelTracer tracer;
    private final float radius;

    public BoundingCircleRepellantComponent(UpdateableGameObject parent, ILevelTracer tracer, float radius) {
        super(parent);
        this.radius = radius;
        this.tracer = tracer;
    }

    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PROCESS;
    }

    @Override
    public void update(float tickDelta) {
        tempCircle.Initialise(parent.getLocationByRef(), radius);
        Circle.CircleIntersectionResult result = tracer.circleHits(tempCircle);
        if (result != null) {
            float closestDistance = (float) Math.sqrt(result.closestDistanceSquared);
            // Sized to remove the overlap within one tick: radius 10, closest distance 6 and
            // tickDelta 0.5 give 8, which moves the parent 4 units over that tick.
            float impulse = (radius - closestDistance) / tickDelta;
            tempVec.initialise(result.vectorFromLineToCircleOrigin).Normalise();
            parent.getVelocityByRef().Add(tempVec.MultiplyBy(impulse));
        }
    }
}
