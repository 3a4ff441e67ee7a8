/*
 * Steers the parent toward a target each process tick by setting its intended direction to the
 * unit vector from its location to the target; with no target set, the intended direction is left
 * unchanged.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;

public class FollowActuatorComponent extends BaseComponent {
    private Vector2 target;

    public FollowActuatorComponent(UpdateableGameObject parent) {
        super(parent);
    }

    @Override
    public void update(float tickDelta) {
        if (target != null) {
            // Borrowed from the shared pool and released after use, so no vector is allocated per
            // tick.
            Vector2 targetPosition = Vector2.VECTORS.take();
            targetPosition.initialise(target);
            Vector2 direction = targetPosition.Subtract(parent.getLocation());
            direction.Normalise();
            parent.setIntendedDirection(direction);
            Vector2.VECTORS.release(targetPosition);
        }
    }

    public PHASE getRunPhase() {
        return PHASE.PROCESS;
    }

    public void setTarget(Vector2 target) {
        this.target = target;
    }
}
