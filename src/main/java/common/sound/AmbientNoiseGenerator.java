/*
 * Plays a random ambient zombie sound at low volume each time a countdown expires, with the
 * countdown running only while zombies are alive, then restarts it with a delay that shrinks as
 * more zombies live.
 */
package common.sound;

import zombie.game.Orchestrator;
import zombie.game.Updateable;
import zombie.world.IDependencyManager;

/** Plays ambient noise based on how many zombies are alive. */
public class AmbientNoiseGenerator implements Updateable {
    public AmbientNoiseGenerator(IDependencyManager deppy, SoundManager manager, Orchestrator orc) {
        this.manager = manager;
        this.orchestrator = orc;
        this.deppy = deppy;
        
        this.timeTillNextNoise = deppy.random(6);
    }

    private final SoundManager      manager;
    private final Orchestrator      orchestrator;
    private final IDependencyManager deppy;
    private float timeTillNextNoise;

    @Override
    public void update(float tickDelta) {
        int zomCount = this.orchestrator.numZombiesAlive();
        // With no zombies alive the timer is paused, not reset.
        if(0 < zomCount) {
            timeTillNextNoise -= tickDelta;
            if(timeTillNextNoise <= 0) {
                manager.playRandomSound(manager.ZOMBIE_AMBIENT, 0.2f); // played at reduced volume
                // Example: a random value of 10 with 4 zombies gives 11; with 30 zombies the sum
                // is negative, so the floor of 2 applies.
                timeTillNextNoise = Math.max(2, this.deppy.random(20) + 5 - zomCount);
            }
        }
    }
}
