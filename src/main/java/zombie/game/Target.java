/*
 * A static marker drawn as an 8x8 red textured quad at the given location, with a single render
 * component.
 */
package zombie.game;

import zombie.game.component.RenderableComponent;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.renderer.TexturedQuad;
import zombie.world.IDependencyManager;

public class Target
        extends UpdateableGameObject {

    public Target(Vector2 location, IDependencyManager manager) {
        super(location, manager);

        TexturedQuad sprite = new TexturedQuad(deppy.textureLibrary()
                .allocateTexture(R.drawable.texture_red),
                getLocationByRef(),
                8, 8);
        addUpdatable(new RenderableComponent(sprite,
                this, deppy.renderer()));
        commitUpdatables();
    }
}
