/*
 * Short-lived pooled textured quad that slides, slows and disappears after a set duration.
 * spawnDecal takes an instance from the SPATTERS pool, configures it and schedules it into the
 * world. onKill returns it to the pool, so init must reset every per-spawn field.
 */
package zombie.game;

import zombie.game.PhasedUpdatable.PHASE;
import zombie.game.component.BasicMoverComponent;
import zombie.game.component.EventDrivenPhysicsComponent;
import zombie.game.component.RenderableComponent;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDependencyManager;
import zombie.world.ILevelTracer;

public class Decal extends UpdateableGameObject implements EventDrivenPhysicsComponent.OnCollisionEvent {
	private float baseScale;
	private float timeSinceSpawn;
	private float endurance;
	private float z;
	private float zVelocity;
	private TexturedQuad renderable;
	
	public Decal(Vector2 location, IDependencyManager deppy) {
		super(location, deppy);
		
		// 4 by 4 is only the initial size; init resizes the quad on each spawn.
		renderable = new TexturedQuad(
				deppy.textureLibrary().allocateTexture(R.drawable.texture_red), 
				getLocationByRef(), 
				4, 
				4);
		
		addUpdatable(new RenderableComponent(renderable, this, deppy.renderer()));
		addUpdatable(new BasicMoverComponent(this));
		commitUpdatables();
	}
	
	public void setTexture(TextureLibrary.Texture texture) {
		renderable.setTexture(texture);
	}
	
	/**
	 * Resets all per-spawn state, since pooled instances keep values from their last use. The quad
	 * gets half of size for its first dimension and size for its second, and is turned to face the
	 * launch velocity.
	 */
	private void init(Vector2 location, Vector2 velocity, float size, float zVelocity, float duration) {
		setLocation(location);
		setVelocity(velocity);
		renderable.setSize(0.5f * size, size);
		baseScale = size;
		this.zVelocity = zVelocity;
		this.z = 0;
		this.endurance = duration;
		this.timeSinceSpawn = 0;
		renderable.azimuth = getVelocityByRef().azimuth();
	}
	
	public static void spawnDecal(Vector2 location, Vector2 velocity, float size, IDependencyManager deppy, TextureLibrary.Texture texture, float zVelocity, float duration) {
		Decal spatter = deppy.getPools().SPATTERS.take();
		spatter.setTexture(texture);
		spatter.init(location, velocity, size, zVelocity, duration);
		deppy.objectManager().scheduleAdd(spatter);
	}
	
	@Override
	public void update(PHASE phase, float tickDelta) {
		super.update(phase, tickDelta);
		
		if (phase == PHASE.PROCESS) {
			this.timeSinceSpawn += tickDelta;
			
			// The kill is scheduled, so the decal keeps being updated until removal takes effect.
			if (timeSinceSpawn > endurance) {
				scheduleKill();
			}
			
			// Damping is per tick, not per unit time. From speed 10 it goes 8, 6.4, 5.12, 4.10,
			// 3.28, then 2.62, whose square of 6.87 is under 10, so it stops on the sixth tick.
			getVelocityByRef().MultiplyBy(0.8f);
			if (getVelocityByRef().lengthSquared() < 10) {
				getVelocityByRef().initialise(0,0);
			}
		}
	}

	@Override
	public boolean HandleCollisionWith(ILevelTracer.HitQuery q) {
		return true;
	}
	
	@Override
	public void onKill() {
		// Returns this instance to the pool it came from in spawnDecal.
		deppy.getPools().SPATTERS.release(this);
		super.onKill();
	}
}
