/*
 * Base for world objects: it holds position, velocity, acceleration, intended direction and facing
 * direction, plus the dependency manager and its sound manager. Plain getters return fresh copies
 * that the caller may keep. ByRef getters return the live vectors, which change as the object
 * moves. Setters copy values into the owned vectors rather than keeping the caller's vector.
 */
package zombie.game;

import common.sound.SoundManager;

import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

/**
 * Represends an object in the game world, with a location, velocity and acceleration
 *
 */
public abstract class BaseGameObject {
	/**
	 * Final and updated in place, so a reference taken from getLocationByRef stays tied to this
	 * object for its whole life.
	 */
	private final Vector2 location = new Vector2();
	private final Vector2 velocity = new Vector2();
	public float acceleration;
	private final Vector2 intendedDirection = new Vector2();
	/**
	 * Facing starts as (0, 1) until something changes it through the ByRef vector.
	 */
	private final Vector2 direction = new Vector2(0,1);
	private boolean isAlive;
	protected final IDependencyManager deppy;
	protected final SoundManager soundManager;
		
	public BaseGameObject(Vector2 location, IDependencyManager deppy) {
		this.location.initialise(location);
		this.deppy = deppy;
		// A null dependency manager is accepted and leaves soundManager null.
		if (deppy != null) {
			this.soundManager = deppy.getSoundManager();
		} else {
			this.soundManager = null;
		}
	}
	
	public void setVelocity(Vector2 vector) {
		if (Float.NaN == vector.values[0]) {
			throw new RuntimeException();
		}

		velocity.initialise(vector);
	}
	
	public Vector2 getVelocity() {
		return new Vector2(velocity);
	}
	
	public void setLocation(Vector2 location) {
		this.location.initialise(location);
	}
	
	public Vector2 getLocation() {
		return new Vector2(location);
	}
	
	public Vector2 getLocationByRef() {
		return location;
	}
	
	public Vector2 getVelocityByRef() {
		return velocity;
	}
	
	public void setIntendedDirection(Vector2 value) {
		intendedDirection.initialise(value);
	}
	
	public Vector2 getIntendedDirectionByRef() {
		return intendedDirection;
	}
	
	public Vector2 getIntendedDirection() {
		return new Vector2(intendedDirection);
	}
	
	public Vector2 getDirection() {
		return new Vector2(direction);
	}
	
	public Vector2 getDirectionByRef() {
		return direction;
	}
	
	public boolean isAlive() {
		return isAlive;
	}
}
