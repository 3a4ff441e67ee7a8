/*
 * Turns a textured quad to face a target point and queues it for drawing in every render phase.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TexturedQuad;

public class LookatRenderableComponent extends BaseComponent {
    private Vector2 tempVec = new Vector2();
    /**
     * Held by reference, so moving the caller's vector re-aims the quad with no change to this
     * component.
     */
    private Vector2 target;
    private TexturedQuad quad;
    private IRenderer renderer;

    public LookatRenderableComponent(UpdateableGameObject parent, TexturedQuad quad, Vector2 target, IRenderer renderer){
        super(parent);
        this.target = target;
        this.quad = quad;
        this.renderer = renderer;
    }

    @Override
    public void update(float tickDelta) {
        // Offset from the parent to the target, built in a scratch vector so the target itself is
        // not changed; its azimuth becomes the quad's rotation.
        tempVec.initialise(target);
        tempVec.Subtract(parent.getLocation());

        quad.azimuth = tempVec.azimuth();
        renderer.addForDraw(quad);
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.RENDER;
    }
}
