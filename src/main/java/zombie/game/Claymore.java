/*
 * Deployable tripwire mine. Once init has placed it, each PROCESS tick traces the line to the trip
 * end for enemies, and a hit starts a short fuse that ends in explode(). A bullet also reaches
 * explode(), which deals splash damage, schedules removal and spawns an Explosion effect. State
 * only moves forward, from deployed to exploding to exploded, until init resets it.
 */
package zombie.game;

import common.sound.SoundManager;

import zombie.game.PhasedUpdatable.PHASE;
import zombie.game.component.AARectRegistrarComponent;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.maths.Line;
import zombie.renderer.LaserBeam;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDependencyManager;
import zombie.world.ILevelTracer;

public class Claymore extends UpdateableGameObject implements IShootable {
	/**
	 * States of the int state machine: init sets DEPLOYED, the fuse sets EXPLODING and explode
	 * sets EXPLODED.
	 */
	private static final int DEPLOYED = 0;
	private static final int EXPLODING = 1;
	private static final int EXPLODED = 2;
	private int state;
	private final Line toTrace = new Line();
	private float timeExploding;
	private final float RADIUS = 70;
	/**
	 * Splash damage receives the squared radius, 70 × 70 = 4900.
	 */
	private final float RADIUS_SQUARED = RADIUS*RADIUS;
	private final int DAMAGE = 25;
	private final LaserBeam beam;
	private final SoundManager soundManager;
	private final TexturedQuad renderable;
	private final Vector2 tempVec = new Vector2();
	
	public Claymore(IDependencyManager manager) {
		super(new Vector2(), manager);
		TextureLibrary.Texture red = deppy.textureLibrary().allocateTexture(R.drawable.texture_red);
		beam = new LaserBeam(red);
		this.soundManager = deppy.getSoundManager();
		
		renderable = new TexturedQuad(deppy.textureLibrary().allocateTexture(R.drawable.texture_deployed_claymore), new Vector2(), 20, 10);
		
		addUpdatable(new AARectRegistrarComponent(this, new Vector2(10,10), deppy.getDynamicsManager(), ILevelTracer.NEUTRAL));
		commitUpdatables();
	}
	
	/**
	 * Sets up everything the update path reads: position, tripwire line, beam endpoints and quad.
	 * Resetting state lets a used mine be deployed again.
	 */
	public void init(Vector2 location, Vector2 tripEnd) {
		setLocation(location);
		toTrace.InitialiseByEndpoints(location, tripEnd);
		beam.setEndPoints(location, tripEnd);
		
		renderable.location.initialise(location);
		// Azimuth of the vector from location to tripEnd, computed in the scratch vector so the
		// quad faces along the wire.
		renderable.azimuth = tempVec.initialise(tripEnd).Subtract(location).azimuth();
		
		state = DEPLOYED;
	}
	
	@Override
	public void update(PHASE phase, float tickDelta) {
		super.update(phase, tickDelta);
		
		switch (phase) {
		case PROCESS:
			switch(state) {
			case DEPLOYED:
				// Any enemy crossing the wire line triggers the mine; a null result means nothing
				// was hit this tick.
				ILevelTracer.HitQuery hit = deppy.rayTracer().shootRay(toTrace, ILevelTracer.ENEMY);
				if (hit != null) {
					state = EXPLODING;
					timeExploding = 0;
					
					soundManager.playSound(soundManager.DOUBLE_BEEP);
				}
				break;
				
			case EXPLODING:
				timeExploding += tickDelta;
				// The fuse fires on the first tick where more than 0.35 of accumulated tickDelta
				// has passed, so it can run up to one tick longer.
				if (timeExploding > 0.35f) {
					explode();
				}
				break;
			}
			break;
			
		case RENDER:
			// The wire beam is drawn only while armed and waiting; the mine body is drawn in every
			// state until removal takes effect.
			if (state == DEPLOYED) {
				deppy.renderer().addForDraw(beam);
			}
			
			deppy.renderer().addForDraw(renderable);
			
			break;
		}
	}
	
	/**
	 * Removal is scheduled rather than immediate, and the explosion effect is added the same way.
	 * Only the first call explodes.
	 */
	public void explode() {
		if (state == EXPLODED) {
			return;
		}
		state = EXPLODED;
		deppy.objectManager().scheduleRemove(this);
		
		soundManager.playSound(soundManager.SMALL_EXPLOSION);
		
		deppy.getSplasher().dealSplashDamage(getLocationByRef(), RADIUS_SQUARED, DAMAGE);
		
		Explosion explosion = new Explosion(deppy);
		explosion.init(getLocationByRef());
		deppy.objectManager().scheduleAdd(explosion);
	}

	@Override
	public void handleBullet(Line hitMe, Vector2 hitPoint, int damage) {
		explode();
	}
}
