/*
 * Background object that owns the level tiles and passes each update phase and tick delta to every
 * tile, in list order.
 */
package zombie.world;

import java.util.List;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;

/**
 * The backgound, mostly made up of tiles
 */
public class Level extends UpdateableGameObject
{
    private List<LevelTile> renderables;

    public Level(List<LevelTile> levelRenderables, IDependencyManager deppy)
    {
        // The level gets a fresh position vector of its own, while each tile keeps its quad's
        // location.
        super(new Vector2(), deppy);
        renderables = levelRenderables;
        commitUpdatables();
    }

    @Override
    public void update(PhasedUpdatable.PHASE phase, float tickDelta)
    {
        for (LevelTile t: renderables)
        {
            t.update(phase, tickDelta);
        }
    }
}
