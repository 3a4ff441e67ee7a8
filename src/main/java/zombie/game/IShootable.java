package zombie.game;

import zombie.lib.Vector2;
import zombie.maths.Line;

/**
 * Implemented by objects that react to being hit by a shot.
 */
public interface IShootable {
	/**
	 * Handle (react to) a bullet. 
	 * @param trajectory	The trajectory of the shot.
	 * @param hitLocation	The location where the bullet hit.
	 * @param power			The power of the shot.
	 */
	public void handleBullet(final Line trajectory, final Vector2 hitLocation, final int power);
}
