/*
 * Runs the callback each time accumulated tick time exceeds delay, then restarts the count from
 * zero, repeating indefinitely.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;

public class TimerEventRaisingComponent implements PhasedUpdatable {
    private float elapsed;
    private Runnable callback;
    private final float delay;

    public TimerEventRaisingComponent(Runnable callback, float delay){
        this.callback = callback;
        this.delay = delay;
    }

    @Override
    public void update(float tickDelta) {
        elapsed += tickDelta;
        if (elapsed > delay){
            callback.run();
            // Overshoot is discarded: with delay 1 and ticks of 0.3, firing comes after 4 ticks
            // (1.2) every time.
            elapsed = 0;
        }
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PROCESS;
    }
}
