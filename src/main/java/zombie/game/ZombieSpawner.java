/*
 * Holds a spawn point and a Zombie.SIZE square AaRect built from it, both fixed at construction.
 */
package zombie.game;

import zombie.lib.Vector2;
import zombie.maths.AaRect;

public class ZombieSpawner {
	private final Vector2 location;
	private final AaRect boundaries;

	public ZombieSpawner(Vector2 location) {
		this.location = location;
		this.boundaries = new AaRect(location, Zombie.SIZE,
				Zombie.SIZE);
	}

	public Vector2 getLocation() {
		return this.location;
	}

	public AaRect getBoundaries() {
		return this.boundaries;
	}
}
