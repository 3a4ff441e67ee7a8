/*
 * A game object that exists to be recycled through a pool rather than rebuilt; it adds nothing to
 * UpdateableGameObject beyond the constructor.
 */
package zombie.game;

import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

/**
 * Should be pooled where possible
 */
public class PooledGameObject
        extends UpdateableGameObject {

    public PooledGameObject(Vector2 location, IDependencyManager manager) {
        super(location, manager);
    }
}
