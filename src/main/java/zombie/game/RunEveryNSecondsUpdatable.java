/*
 * Wraps a phased updatable so that it runs at most once every interval seconds, in the wrapped
 * object's phase.
 */
package zombie.game;

import java.util.Random;

public class RunEveryNSecondsUpdatable<T extends PhasedUpdatable>
        implements PhasedUpdatable {

    private final T instance;
    private final float interval;
    private float timeTillNextUpdate;

    public RunEveryNSecondsUpdatable(T instance, float interval) {
        this.instance = instance;
        this.interval = interval;
        // The random start delay of 0 to 4 whole seconds spreads out instances built at the same
        // moment.
        this.timeTillNextUpdate = new Random().nextInt(5);
    }

    public void immediateUpdate() {
        this.timeTillNextUpdate = 0;
    }

    @Override
    public PHASE getRunPhase() {
        return instance.getRunPhase();
    }

    @Override
    public void update(float tickDelta) {
        this.timeTillNextUpdate -= tickDelta;
        // The timer is set back to the full interval and overshoot is not carried over. The
        // wrapped update receives only this tick's delta.
        if (timeTillNextUpdate <= 0) {
            this.timeTillNextUpdate = interval;
            instance.update(tickDelta);
        }
    }

}
