/*
 * The basic per-tick contract: each call receives the seconds elapsed since the last tick.
 */
package zombie.game;

public interface Updateable {

    void update(float tickDelta);
}
