/*
 * One-shot explosion animation. The constructor prepares a 40 by 40 renderable and a play-once
 * sequence of the effect_explosion frames at frame rate 10. init places the object and starts
 * playback. When the sequence finishes, onAnimated schedules the object's kill, so it removes
 * itself.
 */
package zombie.game;

import zombie.game.component.AnimatedRotatedRenderable;
import zombie.lib.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.world.IDependencyManager;

public class Explosion extends UpdateableGameObject {
	private AnimatedRotatedRenderable renderable;
	private PlayOnceAnimationSequence sequence;
	/**
	 * Passed to the play-once sequence as its completion callback.
	 */
	private final Runnable onAnimated = new Runnable() {
		@Override
		public void run() {
			scheduleKill();
		}
	};
	
	public Explosion(IDependencyManager manager) {
		super(new Vector2(), manager);
		
		renderable = new AnimatedRotatedRenderable(40, 40, this.deppy.globalElapsedTimeProvider(), this, this.deppy.renderer());
		
		AnimationLibraryManager.AnimationSequence frames = deppy.animationLibrary().getSequence("effect_explosion");
		frames.frameRate = 10;
		this.sequence = new PlayOnceAnimationSequence(frames, onAnimated);
		
		this.addUpdatable(renderable);
		
		commitUpdatables();
	}
	
	public void init(Vector2 location) {
		setLocation(location);
		renderable.playSequence(sequence);
	}
}
