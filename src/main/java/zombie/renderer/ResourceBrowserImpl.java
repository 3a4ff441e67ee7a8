/*
 * Reads the generated R.drawable class by reflection and maps each field name starting with
 * texture_ to its integer resource id. The fields are static, so getInt takes a null instance, and
 * any reflection failure is rethrown unchecked.
 */
package zombie.renderer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import zombie.mainmenu.R;

public class ResourceBrowserImpl {

    public static Map<String, Integer> getResourceMap() {
        Map<String, Integer> result = new HashMap<String, Integer>();
        for (Field f : R.drawable.class.getDeclaredFields()) {
            String name = f.getName();
            if (name.startsWith("texture_")) {
                try {
                    result.put(name, f.getInt(null));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }

}
