/*
 * Component for inventory items attached to a game object; subclasses track ammo and decide
 * whether item selection is enabled.
 */
package zombie.game;

import zombie.game.component.BaseComponent;

public abstract class BaseInventoryItem extends BaseComponent {
	public BaseInventoryItem(UpdateableGameObject parent) {
		super(parent);
	}

	public abstract void addAmmo(int amount);
	
	public abstract int getAmmo();
	
	public abstract boolean itemSelectEnabled();
}
