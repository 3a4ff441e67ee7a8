/*
 * Turns a MENU_TRIGGER row into a MenuTrigger placed at the row's first two values, and gives each
 * trigger the dependency manager passed to the constructor.
 */
package zombie.game.factory;

import java.util.List;

import zombie.game.MenuTrigger;
import zombie.lib.Lists;
import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

public class MenuTriggerFactory extends ObjectFactory<MenuTrigger> {

    private IDependencyManager mgr;

    public MenuTriggerFactory(IDependencyManager mgr){
        this.mgr = mgr;
    }

    @Override
    public MenuTrigger deserialise(String identifier, List<String> data) {
        if (!identifier.equals("MENU_TRIGGER")) {
            return null;
        }

        // Only the first two converted values are used; any further values are ignored.
        List<Float> fData = Lists.apply(Lists.stringToFloat, data);
        MenuTrigger t = new MenuTrigger(new Vector2(fData.get(0), fData.get(1)), mgr);
        return t;
    }
}
