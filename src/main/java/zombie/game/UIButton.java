package zombie.game;

/**
 * A HUD button stub with no behaviour and no run phase.
 */
public class UIButton
        implements PhasedUpdatable {

    @Override
    public PHASE getRunPhase() {
        // No run phase is given, and update does nothing.
        return null;
    }

    @Override
    public void update(float tickDelta) {

    }
}
