/*
 * Queues one fixed renderable with the renderer on every render-phase update. The parent goes only
 * to the base class, so this component neither moves nor rotates what it draws.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.Renderable;
import zombie.game.UpdateableGameObject;
import zombie.renderer.IRenderer;

public class RenderableComponent extends BaseComponent {
    private Renderable r;
    private IRenderer renderer;

    public RenderableComponent(Renderable r, UpdateableGameObject parent, IRenderer renderer){
        super(parent);
        this.r = r;
        this.renderer = renderer;
    }

    @Override
    public void update(float tickDelta) {
        renderer.addForDraw(this.r);
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase(){
        return PhasedUpdatable.PHASE.RENDER;
    }
}
