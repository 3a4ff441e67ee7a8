/*
 * Tile placed at its quad's location, built without a dependency manager, whose single updatable
 * is a renderable component that draws the quad through the given renderer.
 */
package zombie.world;

import zombie.game.UpdateableGameObject;
import zombie.game.component.RenderableComponent;
import zombie.renderer.IRenderer;
import zombie.renderer.TexturedQuad;

/**
 * A tile. Rendering is handled by its renderable component
 *
 */
public class LevelTile extends UpdateableGameObject
{
    public TexturedQuad quad;

    public LevelTile(TexturedQuad quad, IRenderer renderer)
    {
        super(quad.location, null);
        this.quad = quad;
        addUpdatable(new RenderableComponent(this.quad, this, renderer));
        commitUpdatables();
    }
}
