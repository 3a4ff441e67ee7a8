package zombie.world;

import zombie.game.UpdateableGameObject;

/**
 * Interface for an object manager. Basically a collection of objects which will be traced through the game loop and updated at the discretion of the manager
 *
 */
public interface IObjectManager
{
    /**
     * In ObjectManager, additions and removals take effect only at the end of its next update.
     */
    void scheduleAdd(UpdateableGameObject game);

    void scheduleRemove(UpdateableGameObject game);

    int count();
}
