/*
 * Stores the owning game object for components; subclasses supply the update and its run phase.
 */
package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;

public abstract class BaseComponent implements PhasedUpdatable {
    protected  UpdateableGameObject parent;

    public BaseComponent(UpdateableGameObject parent) {
        this.parent = parent;
    }

}
