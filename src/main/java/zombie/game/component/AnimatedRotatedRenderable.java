/*
 * Draws the parent as an animated, rotated quad each render tick. playSequence starts a sequence
 * against the shared elapsed-time clock. update samples that sequence's texture from the same
 * clock, copies the public azimuth onto the quad and queues the quad with the renderer, in the
 * highest-Z layer when useMaxZ is set.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.Provider;
import zombie.renderer.AnimatedTexturedQuad;
import zombie.renderer.IAnimationSequence;
import zombie.renderer.IRenderer;

public class AnimatedRotatedRenderable extends BaseComponent {
    private final Provider<Float> globalElapsedProvider;
    private IRenderer renderer;
    private AnimatedTexturedQuad quad;
    private IAnimationSequence currentSequence;
    public float azimuth;
    public int currentFrame;
    public boolean useMaxZ;

    public AnimatedRotatedRenderable(int xSize, int ySize, Provider<Float> globalElapsedProvider, UpdateableGameObject parent, IRenderer renderer) {
        super(parent);
        this.globalElapsedProvider = globalElapsedProvider;
        this.quad = new AnimatedTexturedQuad(parent.getLocationByRef(), xSize, ySize);
        this.renderer = renderer;
    }

    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.RENDER;
    }

    /**
     * Passes the current global time to prepare before switching, so prepare and the later
     * getTexture calls read the same clock; the previous sequence is simply replaced.
     */
    public void playSequence(IAnimationSequence sequence) {
        sequence.prepare(globalElapsedProvider.provide());
        currentSequence = sequence;
    }

    @Override
    public void update(float tickDelta) {
        this.quad.azimuth = azimuth;
        this.quad.currentTexture = currentSequence.getTexture(globalElapsedProvider.provide());

        if (useMaxZ) {
            renderer.addForHighestZDraw(quad);
        } else {
            renderer.addForDraw(quad);
        }
    }
}
