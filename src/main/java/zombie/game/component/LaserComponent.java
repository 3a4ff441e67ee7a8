/*
 * Draws a laser beam in the render phase from the parent's current location to a fixed end point
 * copied in at construction. One beam object is built with the given colour and reused, so each
 * update only resets its endpoints and queues it with the renderer.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.LaserBeam;
import zombie.renderer.TextureLibrary;

public class LaserComponent extends BaseComponent {
    private final Vector2 endPoint = new Vector2();
    private IRenderer renderer;
    private LaserBeam beam;

    public LaserComponent(UpdateableGameObject parent, Vector2 endPoint, TextureLibrary.Texture colour, IRenderer renderer){
        super(parent);
        this.renderer = renderer;
        this.beam = new LaserBeam(colour);
        this.endPoint.initialise(endPoint);
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase(){
        return PhasedUpdatable.PHASE.RENDER;
    }

    @Override
    public void update(float tickDelta) {
        beam.setEndPoints(parent.getLocationByRef(),endPoint);
        renderer.addForDraw(beam);
    }
}
