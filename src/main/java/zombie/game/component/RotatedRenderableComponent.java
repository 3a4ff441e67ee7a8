/*
 * Each render phase, rotates a quad to the direction its parent is moving and queues it for
 * drawing.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.renderer.IRenderer;
import zombie.renderer.TexturedQuad;

public class RotatedRenderableComponent extends BaseComponent {
    private TexturedQuad quad;
    private IRenderer renderer;

    public RotatedRenderableComponent(UpdateableGameObject parent, TexturedQuad quad, IRenderer renderer){
        super(parent);
        this.quad = quad;
        this.renderer = renderer;
    }

    @Override
    public void update(float tickDelta) {
        // The heading comes from velocity, so a stopped parent is rotated by the azimuth of a zero
        // vector rather than by its last heading.
        quad.azimuth = parent.getVelocity().azimuth();
        renderer.addForDraw(this.quad);
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase(){
        return PhasedUpdatable.PHASE.RENDER;
    }
}
