/*
 * Base for objects placed at an integer start location that update per elapsed delta.
 */
package zombie.game;

import zombie.lib.Vector2;

public abstract class Entity {
	protected Vector2 location;
	
	public Entity(int x, int y) {
		location = new Vector2(x,y);
	}
	
	public abstract void update(float delta);
}
