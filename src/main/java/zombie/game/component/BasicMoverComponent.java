/*
 * Integrates the parent's velocity into its location each process tick as location += velocity *
 * tickDelta, so velocity (4, 0) with tickDelta 0.5 moves it 2 units along x.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;

public class BasicMoverComponent extends BaseComponent {
    private static final Vector2 tempVec = new Vector2();

    public BasicMoverComponent(UpdateableGameObject parent) {
        super(parent);
    }

    public PHASE getRunPhase() {
        return PHASE.PROCESS;
    }

    @Override
    public void update(float tickDelta) {
        // Copied into the scratch vector so that scaling leaves the parent's velocity untouched.
        tempVec.initialise(parent.getVelocityByRef());
        tempVec.MultiplyBy(tickDelta);
        parent.getLocationByRef().Add(tempVec);
    }
}
