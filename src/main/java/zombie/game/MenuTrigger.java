package zombie.game;

import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

/**
 * Shows the item menu when the player comes within some radius of a game location.
 * 
 * You need to move out of range and then back in to get it to show again.
 */
public class MenuTrigger implements Updateable {
	/**
	 * Starts false, so a player who begins inside the radius gets no menu until leaving and coming
	 * back.
	 */
	private boolean canDoMenu;
	private final Vector2 location = new Vector2();
	private final float radius = 30.0f;
	private final Vector2 tempVec = new Vector2();

	private final IDependencyManager mgr;

	public MenuTrigger(final Vector2 location, final IDependencyManager mgr) {
		this.location.initialise(location);
		this.mgr = mgr;
	}

	@Override
	public void update(final float tickDelta) {
		// Strict comparison: a player exactly 30 units away counts as out of range and re-arms the
		// trigger.
		if (tempVec.initialise(mgr.getPlayer().getLocationByRef()).Subtract(this.location).Length() < radius) {
			if (canDoMenu) {
				mgr.getUi().showItemMenu();
				canDoMenu = false;
			}
		} else {
			canDoMenu = true;
		}
	}
}
