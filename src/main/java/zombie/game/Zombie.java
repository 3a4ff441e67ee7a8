/*
 * An enemy that walks toward the player and lunges when close. Enough damage leaves either a timed
 * corpse or a burst of gibs, and hits and kills award points. The constructor wires the collision,
 * pathfinding, movement, repulsion and animation components once and commits them. init resets the
 * per-spawn state, so instances are reused through the ZOMBIES pool that onKill returns them to.
 * Each PROCESS-phase update advances a SHUFFLING, LUNGING, DYING and DEAD state machine, pausing
 * and resuming components as the state changes. handleBullet applies damage and sprays blood
 * decals.
 */
package zombie.game;

import zombie.game.component.AARectRegistrarComponent;
import zombie.game.component.AnimatedRotatedRenderable;
import zombie.game.component.BoundingCircleRepellantComponent;
import zombie.game.component.BoundingRepellantRegistrarComponent;
import zombie.game.component.PathfindingComponent;
import zombie.game.component.PausableComponent;
import zombie.game.component.PhysicsMoverComponent;
import zombie.game.component.StandardActuator;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.maths.Line;
import zombie.renderer.EventingLoopingAnimationSequence;
import zombie.renderer.LoopingAnimationSequence;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.world.IDependencyManager;
import zombie.world.ILevelTracer;
import zombie.world.IPointsSystem;

public class Zombie extends UpdateableGameObject implements IShootable {

	public static final int SIZE = 50;
	private static final int POINTS_PER_KILL = 50;
	private static final int POINTS_PER_HIT = 8;
	private static final int POINTS_PER_GIB = 100;
	/**
	 * Scratch vectors shared by every instance and overwritten on each use, so they hold no
	 * per-zombie state.
	 */
	private static final Vector2 tempVec = new Vector2();
	private static final Vector2 pushVec = new Vector2();
	private static final Vector2 tempOrigin = new Vector2();
	private static final Vector2 tempTangent = new Vector2();
	private float timeDying;
	private float timeSinceDeath;
	private float health;
	private static enum State
	{
		SHUFFLING, LUNGING, DYING, DEAD
	};
	private State state;
	private final PausableComponent motionController;
	private LoopingAnimationSequence walkSequence;
	private EventingLoopingAnimationSequence lungeSequence;
	private PlayOnceAnimationSequence deathSequence;
	private AnimatedRotatedRenderable renderable;
	private final float corpseHangTime = 30f;
	private final TextureLibrary.Texture blood;
	private final PausableComponent boundingController;
	private final Vector2 spawnLocation = new Vector2();
	private float timeSinceSpawn;
	private boolean movedFromSpawn;
	private StandardActuator actuator;
	private final PausableComponent rectController;
	private final IPointsSystem pointsSystem;
	private boolean doneOnKill = false;
	/**
	 * Handed to the death sequence as its callback. It pauses bounds registration so the corpse
	 * stops registering with the bounds manager.
	 */
	private final Runnable onDeath = new Runnable() {
		public void run() 
		{
			boundingController.setPaused(true);
		}
	};
	
	private final Runnable onLungeHit = new Runnable()
	{		
		public void run() 
		{
			// Casts a ray from the zombie's position along its intended direction scaled by 15,
			// limited to the FRIEND mask. A Player hit costs the player 1 damage.
			Line toTrace = new Line(getLocationByRef(), getIntendedDirection().MultiplyBy(15f));
			ILevelTracer.HitQuery result = deppy.rayTracer().shootRay(toTrace, ILevelTracer.FRIEND);
			if (result != null)
			{
				if (result.objectHit instanceof Player)
				{
					deppy.getPlayer().dealDamage(1);
				}
			}
		}
	};

	private final Runnable attackSound = new Runnable()
	{		
		public void run() 
		{
			soundManager.playRandomSound(soundManager.ZOMBIE_ATTACK);
		}
	};
	
	private final Runnable swipeSound = new Runnable()
	{		
		public void run() 
		{
			soundManager.playRandomSound(soundManager.ZOMBIE_SWIPES);
		}
	};

	public Zombie(IDependencyManager dependencyManager) {
		super(new Vector2(), dependencyManager);
		AARectRegistrarComponent registrar = new AARectRegistrarComponent(this, new Vector2(Zombie.SIZE / 2f, Zombie.SIZE / 2f), this.deppy.getDynamicsManager(), ILevelTracer.ENEMY);
		this.rectController = new PausableComponent(registrar);
		this.addUpdatable(this.rectController);
		PathfindingComponent finder = new PathfindingComponent(this.getLocationByRef(), this.getIntendedDirectionByRef(), dependencyManager.refPlayerLocation(), deppy.pathFinder());
		// Wrapping the pathfinder makes it rerun once per second instead of every tick.
		RunEveryNSecondsUpdatable<PathfindingComponent> slowFinder = new RunEveryNSecondsUpdatable<PathfindingComponent>(finder, 1f);
		this.addUpdatable(slowFinder);
		this.actuator = new StandardActuator(this, 10f, 0.8f);
		this.addUpdatable(this.actuator);
		this.pointsSystem = deppy.getPointsSystem();
		
		PhysicsMoverComponent component = new PhysicsMoverComponent(this, deppy.rayTracer());
		this.motionController = new PausableComponent(component);
		this.addUpdatable(this.motionController);
		this.addUpdatable(new BoundingCircleRepellantComponent(this, deppy.rayTracer(), 10f));
		this.walkSequence = new LoopingAnimationSequence(deppy.animationLibrary().getSequence("zombie_walk"));
		// Each Event pairs a number in the lunge sequence with a callback: the player hit check,
		// the attack sound and the swipe sound.
		this.lungeSequence = new EventingLoopingAnimationSequence(deppy.animationLibrary().getSequence("zombie_lunge"),
				new EventingLoopingAnimationSequence.Event(17, onLungeHit),
				new EventingLoopingAnimationSequence.Event(3, attackSound),
				new EventingLoopingAnimationSequence.Event(8, swipeSound));
		this.deathSequence = new PlayOnceAnimationSequence(deppy.animationLibrary().getSequence("zombie_diea"), this.onDeath);
		this.renderable = new AnimatedRotatedRenderable(Zombie.SIZE, Zombie.SIZE, deppy.globalElapsedTimeProvider(), this, deppy.renderer());
		this.renderable.useMaxZ = true;
		this.blood = deppy.textureLibrary().allocateTexture(R.drawable.texture_trans_blood);
		this.addUpdatable(this.renderable);
		this.boundingController = new PausableComponent(new BoundingRepellantRegistrarComponent(this.getLocationByRef(), this.getVelocityByRef(), deppy.boundsManager()));
		this.addUpdatable(this.boundingController);
		// Must come after every addUpdatable call, because the component set is fixed from here
		// on.
		this.commitUpdatables();
	}

	/**
	 * speed scales animation and movement together. With speed 1.5 the walk runs at 27, the lunge
	 * at 22.5, and max speed becomes 15. Every field a previous life could have changed is reset
	 * here, including doneOnKill and the paused components.
	 */
	public void init(Vector2 location, float health, float speed) {
		super.init();
		this.spawnLocation.initialise(location);
		this.getLocationByRef().initialise(location);
		this.getVelocityByRef().initialise(0f, 0f);
		this.renderable.playSequence(this.walkSequence);
		this.walkSequence.prepare(deppy.globalElapsedTimeProvider().provide());
		this.health = health;
		this.walkSequence.sequence.frameRate = 18f * speed;
		this.walkSequence.frameRateOverride = 18f * speed;
		this.lungeSequence.sequence.frameRate = 15f * speed;
		this.actuator.setMaxSpeed(10f * speed);
		this.state = State.SHUFFLING;
		this.acceleration = 30f;
		this.motionController.setPaused(false);
		this.rectController.setPaused(false);
		this.boundingController.setPaused(false);
		this.doneOnKill = false;
		this.renderable.useMaxZ = true;
		this.timeSinceSpawn = 0f;
		this.movedFromSpawn = false;
	}

	/**
	 * Hits on a DYING zombie are ignored. Each hit pays POINTS_PER_HIT, and a hit that takes
	 * health to zero or below also pays the kill or gib bonus. For example, at 5 health a hit of
	 * 20 leaves -15, which is below -10, so the zombie gibs. A hit of 10 leaves -5 and produces a
	 * corpse.
	 */
	public void damage(Vector2 incidentVec, int amount) {
		if (this.state == State.DYING)
			return;
		this.health -= amount;
		this.pointsSystem.addUSD(POINTS_PER_HIT);
		if (this.health <= 0f) {
			// program end of zombie.
			this.state = State.DYING;
			this.timeDying = 0f;
			if (this.health < -10)
			{
				this.pointsSystem.addUSD(POINTS_PER_GIB);
				this.scheduleKill();
				Gib.SpawnGibs(deppy, 4, this.getLocationByRef(), incidentVec);
			}
			else
			{
				this.pointsSystem.addUSD(POINTS_PER_KILL);
				this.renderable.useMaxZ = false;
				this.state = State.DEAD;
				this.timeSinceDeath = 0f;
				// The corpse counts as not alive while it stays in the world for corpseHangTime.
				this.alive = false;
				this.renderable.azimuth = this.deppy.randomUnitVector(Zombie.tempVec).azimuth();
				this.renderable.playSequence(this.deathSequence);
				// Pausing these stops the corpse registering as an ENEMY rectangle and stops its
				// physics movement.
				this.rectController.setPaused(true);
				this.motionController.setPaused(true);
				this.soundManager.playRandomSound(this.soundManager.ZOMBIE_DIE);
			}
		}
	}

	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		super.update(phase, tickDelta);
		if (phase == PhasedUpdatable.PHASE.PROCESS) {
			this.timeSinceSpawn += tickDelta;
			if (!this.movedFromSpawn)
			{
				// Compares a squared distance with SIZE, so leaving spawn means moving more than
				// about 7.07 units, the square root of 50. A zombie that hasn't done that by the
				// time accumulated tickDelta passes 10 is removed.
				if (Vector2.distanceSquared(this.getLocationByRef(), this.spawnLocation) > SIZE) {
					this.movedFromSpawn = true;
				} else if (this.timeSinceSpawn > 10f) {
					System.out.println("Deading undead undead");
					this.scheduleKill();
				}
			}

			// 700 is a squared distance, so the lunge range is about 26.5 units.
			boolean inRange = Vector2.distanceSquared(this.getLocationByRef() , this.deppy.refPlayerLocation()) < 700f;
			switch (this.state) {
			case SHUFFLING:
				this.renderable.azimuth = this.getVelocityByRef().azimuth();
				if (inRange) {
					this.renderable.playSequence(this.lungeSequence);
					this.state = State.LUNGING;
					// Movement stops while lunging, and the sprite faces the intended direction
					// instead of the velocity.
					this.motionController.setPaused(true);
				}
				break;
			case LUNGING:
				this.renderable.azimuth = this.getIntendedDirectionByRef().azimuth();
				if (!inRange)
				{
					this.state = State.SHUFFLING;
					this.renderable.playSequence(this.walkSequence);
					this.motionController.setPaused(false);
				}
				break;
			case DYING:
				this.timeDying += tickDelta;
				// Removes a zombie still DYING once accumulated tickDelta passes 20. scheduleKill
				// ignores repeat calls while a removal is pending.
				if (this.timeDying > 20f)
				{
					this.scheduleKill();
					System.out.println("Killed undead undead zombie");
				}
				break;
			case DEAD:
				this.timeSinceDeath += tickDelta;
				if (this.timeSinceDeath > this.corpseHangTime)
				{
					this.scheduleKill();
				}
				break;
			}
		}
	}

	public void onKill() {
		// Keeps the same instance from being released to the pool twice. init clears the flag for
		// the next life.
		if (this.doneOnKill)
			return;
		super.onKill();
		this.deppy.getPools().ZOMBIES.release(this);
		this.doneOnKill = true;
	}

	public void handleBullet(Line bullet, Vector2 hitPoint, int softDamageMult) {
		
		// softDamageMult serves as the damage amount, and the bullet direction becomes the gib
		// scatter direction.
		this.damage(bullet.direction, softDamageMult);
		// The spray direction is the bullet direction plus up to 0.4 times a random normalised
		// float along its cross vector, which fans the blood sideways. The decal starts 15 of that
		// vector past the hit point, and its vector is scaled by 250 plus random(100).
		bullet.direction.getCross(Zombie.tempTangent);
		Zombie.tempTangent.MultiplyBy(this.deppy.randomNormalisedFloat() * 0.4f);
		Zombie.tempVec.initialise(bullet.direction).Add(Zombie.tempTangent);
		Zombie.pushVec.initialise(Zombie.tempVec).MultiplyBy(15f);
		Zombie.tempOrigin.initialise(hitPoint).Add(Zombie.pushVec);
		// The third argument grows with damage: softDamageMult 2 gives 7 plus random(17).
		Decal.spawnDecal(Zombie.tempOrigin , Zombie.tempVec.MultiplyBy(this.deppy.random(100) + 250) , softDamageMult + 5 + this.deppy.random(softDamageMult + 15) , this.deppy , this.blood , 10, 10);
		// The pain sound plays only when the random value is a multiple of 3.
		if (this.deppy.random(10) % 3 == 0)
		{
			this.soundManager.playRandomSound(this.soundManager.ZOMBIE_PAIN, 0.5f);
		}
		
	}

}
