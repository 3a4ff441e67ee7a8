/*
 * Follows a point by reference, so it moves whenever that vector changes.
 */
package zombie.game;

import zombie.lib.Vector2;

public class Camera {
	private Vector2 location;
	
	public void follow(Vector2 point) {
		location = point;
	}
	
	public Vector2 LocationByRef() {
		return location;
	}
}
