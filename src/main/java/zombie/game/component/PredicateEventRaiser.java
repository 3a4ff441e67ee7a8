/*
 * Evaluates a predicate every process phase and runs the callback on each tick it returns true, so
 * a condition that stays true fires the callback every tick, not once.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.lib.Function;

public class PredicateEventRaiser implements PhasedUpdatable{
    private Function<Boolean> predicate;
    private Runnable callback;

    public PredicateEventRaiser(Function<Boolean> predicate, Runnable callback){
       this.predicate = predicate;
       this.callback = callback;
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PROCESS;
    }


    @Override
    public void update(float tickDelta) {
        if (predicate.apply()){
            callback.run();
        }
    }
}
