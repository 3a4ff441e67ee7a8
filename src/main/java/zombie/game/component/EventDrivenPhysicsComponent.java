/*
 * Extends the physics mover so a collision handler sees each hit first. If the handler consumes
 * the hit, the parent is scheduled to die and no reflection normal is returned. Otherwise Line
 * hits bounce as in the superclass, and any other hit throws IllegalStateException.
 */
package zombie.game.component;

import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.maths.Line;
import zombie.world.ILevelTracer;

public class EventDrivenPhysicsComponent extends PhysicsMoverComponent {
    public static interface OnCollisionEvent {
        boolean HandleCollisionWith(ILevelTracer.HitQuery q);
    }

    private OnCollisionEvent handler;
    private final int collisionFlags;

    public EventDrivenPhysicsComponent(UpdateableGameObject parent, ILevelTracer tracer, OnCollisionEvent handler, int collisionFlags) {
        super(parent, tracer);
        this.handler = handler;
        this.collisionFlags = collisionFlags;
    }

    /**
     * A null result marks the consumed case; the handler must return true for every hit that is
     * not a Line.
     */
    protected Vector2 getReflectionNormal(ILevelTracer.HitQuery q) {
        Vector2 reflectionNormal;
        if (!handler.HandleCollisionWith(q)) {
            if (q.objectHit instanceof Line) {
                reflectionNormal = super.getReflectionNormal(q);
            } else {
                throw new IllegalStateException("Event handlers must consume non geometric collisions");
            }
        } else {
            parent.scheduleKill();
            reflectionNormal = null;
        }
        return reflectionNormal;
    }

    public int getFlags() {
        return collisionFlags;
    }
}
