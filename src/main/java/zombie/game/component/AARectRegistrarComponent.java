/*
 * Each pre-process tick, rebuilds one axis-aligned rectangle from the parent's current location
 * and the fixed width and height, then registers it with the dynamics manager under the given
 * flags.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.maths.AaRect;
import zombie.world.IDynamicsManager;

public class AARectRegistrarComponent extends BaseComponent {
    private final Vector2 dimensions;
    private final IDynamicsManager manager;
    private final int flags;
    /**
     * Allocated once and reinitialised in every update, so no rectangle is created per tick.
     */
    private final AaRect rect;

    public AARectRegistrarComponent(UpdateableGameObject parent, Vector2 size, IDynamicsManager manager, int flags) {
        super(parent);
        this.dimensions = size;
        this.manager = manager;
        this.flags = flags;
        this.rect = new AaRect(parent.getLocationByRef(), dimensions.values[0], dimensions.values[1]);
    }

    public PHASE getRunPhase() {
        return PHASE.PRE_PROCESS;
    }

    @Override
    public void update(float tickDelta) {
        // Rebuilt before registering so the manager sees this tick's location rather than the one
        // from the previous tick.
        this.rect.Initialise(parent.getLocationByRef(), dimensions.values[0], dimensions.values[1]);
        manager.registerDynamic(parent, this.rect, flags);
    }
}
