/*
 * Builds the shared object pools for blood decals, zombies and gibs. Each one gets a factory that
 * creates objects with the dependency manager kept here. Orchestrator sizes its array of spawned
 * zombies from the zombie pool's capacity.
 */
package zombie.game;

import zombie.lib.Function;
import zombie.lib.Pool;
import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

public class Pools {

    private final IDependencyManager mgr;
    public final Pool<Decal> SPATTERS;
    public final Pool<Zombie> ZOMBIES;
    public final Pool<Gib> GIBS;

    public Pools(IDependencyManager mg) {
        this.mgr = mg;
        // There is room for 1024 decals and 100 each of zombies and gibs.
        SPATTERS = new Pool<Decal>(1024, new Function<Decal>() {
            @Override
            public Decal apply() {
                return new Decal(new Vector2(), mgr);
            }
        });
        ZOMBIES = new Pool<Zombie>(100, new Function<Zombie>() {
            @Override
            public Zombie apply() {
                return new Zombie(mgr);
            }
        });
        GIBS = new Pool<Gib>(100, new Function<Gib>() {
            @Override
            public Gib apply() {
                return new Gib(mgr);
            }
        });
    }
}
