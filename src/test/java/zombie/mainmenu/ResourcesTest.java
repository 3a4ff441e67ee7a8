/*
 * Walks every nested class of R by reflection and checks that each field's id resolves to a
 * resource whose type is the class's name and whose entry name, with dots read as underscores, is
 * the field's name. The count of fields seen must match the expected total.
 */
package zombie.mainmenu;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyIdInRNamesItsOwnResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // The fields are static, so getInt needs no instance.
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(where, field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                count++;
            }
        }
        // Adding or removing any resource changes this total, so the sum must change with it.
        assertEquals(224 + 13 + 4 + 43 + 1 + 2, count);
    }
}
