/*
 * Lets an updatable name the phase of the frame it runs in. The order field gives the sequence:
 * pre-process, then process, then render.
 */
package zombie.game;

public interface PhasedUpdatable extends Updateable {

    public enum PHASE {

        PRE_PROCESS(0),
        PROCESS(1),
        RENDER(2);
        public final int order;

        PHASE(int order) {
            this.order = order;
        }
    }

    PHASE getRunPhase();
}
