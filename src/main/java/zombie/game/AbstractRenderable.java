/*
 * Base for phased updatables whose run phase is RENDER, holding the renderer passed in at
 * construction.
 */
package zombie.game;

import zombie.renderer.IRenderer;

public abstract class AbstractRenderable implements PhasedUpdatable {
	protected final IRenderer renderer;

	protected AbstractRenderable(IRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public PHASE getRunPhase() {
		return PHASE.RENDER;
	}
}
