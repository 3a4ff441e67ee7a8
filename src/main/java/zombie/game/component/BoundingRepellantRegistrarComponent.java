/*
 * Pairs the parent's location and velocity once and hands that pair to the shared
 * BoundingRepellantSystem every pre-process tick. The system empties its list after each update,
 * so registration must repeat on every tick.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.lib.Pair;
import zombie.lib.Vector2;

public class BoundingRepellantRegistrarComponent implements PhasedUpdatable {
    private final Pair<Vector2> tuple;
    private final BoundingRepellantSystem system;

    public BoundingRepellantRegistrarComponent(Vector2 parentLocation, Vector2 parentVelocity, BoundingRepellantSystem system) {
        tuple = new Pair<Vector2>(parentLocation, parentVelocity);
        this.system = system;
    }

    @Override
    public void update(float tickDelta) {
        system.registerBounding(tuple);
    }

    @Override
    public PHASE getRunPhase() {
        return PHASE.PRE_PROCESS;
    }
}
