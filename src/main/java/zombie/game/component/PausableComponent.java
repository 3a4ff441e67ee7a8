/*
 * Wraps another updatable, forwarding updates only while not paused, and reports the wrapped
 * object's phase so it is scheduled in the same place.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;

public class PausableComponent implements PhasedUpdatable {
    private boolean paused = false;
    private PhasedUpdatable updatable;

    public PausableComponent(PhasedUpdatable toPause){
        this.updatable = toPause;
    }

    public void setPaused(boolean paused){
        this.paused = paused;
    }

    public boolean getPaused(){
        return paused;
    }

    /**
     * Flips the flag and returns the new state, so true means updates are now being skipped.
     */
    public boolean invert(){
        paused = ! paused;
        return paused;
    }


    @Override
    public void update(float tickDelta) {
        if (!paused){
            updatable.update(tickDelta);
        }
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return updatable.getRunPhase();
    }
}
