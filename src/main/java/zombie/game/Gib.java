/*
 * Spawns short-lived, spinning body-part debris that is flung out around an incident direction,
 * slows down, drops blood decals as it goes, and then returns itself to a shared pool. SpawnGibs
 * takes each Gib from the GIBS pool and calls Init to reset its per-flight state. It then
 * schedules the Gib with the object manager. From then on, update does the damping, decal and
 * lifespan work in each PROCESS phase, and onKill hands the instance back to the pool. The texture
 * table, the cycling counter and the scratch vectors are static, so every Gib shares them.
 */
package zombie.game;

import zombie.game.PhasedUpdatable.PHASE;
import zombie.game.component.PhysicsMoverComponent;
import zombie.game.component.RenderableComponent;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDependencyManager;

public class Gib extends UpdateableGameObject {
	/**
	 * Gib textures that SpawnGibs cycles through in order; arm and leg appear twice each, so they
	 * come up twice as often as the head.
	 */
	private static TextureLibrary.Texture[] BLOODS;

	/**
	 * Never reset; its value modulo BLOODS.length picks the next texture, so counter 7 gives index
	 * 2, the head.
	 */
	private static int counter;

	/**
	 * The interval, in seconds, between each blood decal.
	 */
	private static final float BLOOD_INTERVAL = 0.3f;
	
	/**
	 * How many seconds before we kill the object.
	 */
	private static final float LIFESPAN = 5.0f;

	/**
	 * Scratch vectors reused by every call, so no spawn or update allocates a Vector2.
	 */
	private static final Vector2 tempVelVec = new Vector2();
	private static final Vector2 tempVelVecTangent = new Vector2();
	private static final Vector2 tempVec = new Vector2();
	private static final Vector2 blankVec = new Vector2();
	
	public static void SpawnGibs(final IDependencyManager deppy, final int count, final Vector2 location, final Vector2 incidentVec) {
		for(int t=0;t<count;t++) {
			final Gib gib = deppy.getPools().GIBS.take();
			
			// Generate a random velocity vector
			final float horizontalDeflection = ((deppy.random(1000) - 500) / 500.0f);
			// The deflection is (random - 500) / 500, so a draw of 0 gives -1 and 750 gives 0.5;
			// that fraction of the cross vector bends the incident direction sideways.
			tempVelVec.initialise(incidentVec);
			tempVelVec.getCross(tempVelVecTangent);
			tempVelVecTangent.MultiplyBy(horizontalDeflection);
			tempVelVec.Add(tempVelVecTangent);
			// Normalising discards the summed length, so the speed comes only from the next line,
			// between 50 and 50 + random(150).
			tempVelVec.Normalise();
			tempVelVec.MultiplyBy(50.0f + deppy.random(150));
			// The spin rate is random(1000) + 500.
			gib.Init(BLOODS[(counter++) % BLOODS.length], location, tempVelVec, deppy.random(1000) + 500);
			deppy.objectManager().scheduleAdd(gib);
		}
	}
	
	private final TexturedQuad quad;
	/**
	 * Angular velocity.
	 */
	private float angularVelocity;
	/**
	 * Time since the last blood decal was spawned.
	 */
	private float bloodTimer;
	/**
	 * Time since spawn.
	 */
	private float timeSinceSpawn;
	
	/**
	 * Decal texture stamped by update, distinct from the gib texture shown on the quad.
	 */
	private TextureLibrary.Texture blood;

	public Gib(final IDependencyManager deppy) {
		super(new Vector2(), deppy);
		blood = deppy.textureLibrary().allocateTexture(R.drawable.texture_trans_blood);
		
		quad = new TexturedQuad(null, getLocationByRef(), 10.0f, 20.0f);
		addUpdatable(new RenderableComponent(quad, this, deppy.renderer()));
		addUpdatable(new PhysicsMoverComponent(this, deppy.rayTracer()));
		
		if(BLOODS == null) {
			BLOODS = new TextureLibrary.Texture[5];
			final TextureLibrary.Texture arm = deppy.textureLibrary().allocateTexture(R.drawable.texture_gib_0000);
			final TextureLibrary.Texture head = deppy.textureLibrary().allocateTexture(R.drawable.texture_gib_0001);
			final TextureLibrary.Texture leg = deppy.textureLibrary().allocateTexture(R.drawable.texture_gib_0002);
			BLOODS[0] = arm;
			BLOODS[1] = leg;
			BLOODS[2] = head;
			BLOODS[3] = arm;
			BLOODS[4] = leg;
		}
		
		// Runs after both addUpdatable calls so the renderable and mover components are registered
		// together.
		commitUpdatables();
	}
	
	public void Init(final TextureLibrary.Texture texture, final Vector2 location, final Vector2 velocity, final float angularVelocity) {
		// Resets the base object's state first, because pooled gibs are reused between flights.
		super.init();
		this.quad.setTexture(texture);
		this.getLocationByRef().initialise(location);
		this.getVelocityByRef().initialise(velocity);
		this.angularVelocity = angularVelocity;
		this.bloodTimer = 0.0f;
		this.timeSinceSpawn = 0.0f;
	}
	
	@Override
	public void update(final PHASE phase, final float tickDelta) {
		super.update(phase, tickDelta);
		
		if(phase == PHASE.PROCESS) {
			this.quad.azimuth += this.angularVelocity * tickDelta;
			
			// Spin decays by 85% of itself per second of tick time: at 500 with a 0.1 s tick it
			// drops to 457.5, and once below 1 it snaps to 0.
			this.angularVelocity -= this.angularVelocity * 0.85f * tickDelta;
			if(this.angularVelocity < 1.0f) {
				this.angularVelocity = 0.0f;
			}
			
			// Velocity loses 0.8 * tickDelta of itself each tick, so 100 becomes 92 over a 0.1 s
			// tick, and it is zeroed below a length of 1.
			this.getVelocityByRef().Subtract(tempVec.initialise(this.getVelocityByRef()).MultiplyBy(0.8f).MultiplyBy(tickDelta));
			
			if(this.getVelocityByRef().Length() < 1.0f) {
				this.getVelocityByRef().initialise(0.0f, 0.0f);
			}
			
			this.bloodTimer += tickDelta;
			
			if(this.bloodTimer > BLOOD_INTERVAL) {
				Decal.spawnDecal(getLocationByRef(), blankVec, 10.0f, this.deppy, this.blood, 0.0f, 1.5f);
				// Resetting to zero rather than subtracting the interval drops any overshoot, so
				// decals come at least 0.3 s apart.
				this.bloodTimer = 0.0f;
			}
			
			this.timeSinceSpawn += tickDelta;
			if(this.timeSinceSpawn > LIFESPAN) {
				this.scheduleKill();
			}
		}
	}
	
	@Override
	public void onKill() {
		// Returns this instance to the pool before the base kill logic runs.
		this.deppy.getPools().GIBS.release(this);
		super.onKill();
	}
}
