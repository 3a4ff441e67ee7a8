/*
 * Registers moving objects with bounds and flags, then answers which of them a point can see.
 */
package zombie.world;

import common.lib.FixedSizeList;

import zombie.game.BaseGameObject;
import zombie.lib.Vector2;
import zombie.maths.AaRect;

public interface IDynamicsManager
{
    void registerDynamic(BaseGameObject bullet, AaRect boundingBox, int flags);

    FixedSizeList<BaseGameObject> visibleAt(Vector2 pos, int flags);
}
