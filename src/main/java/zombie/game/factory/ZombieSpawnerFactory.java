/*
 * Creates a zombie spawner at the x and y given by a ZOMBIE_SPAWNER row; any other identifier,
 * including null, produces null.
 */
package zombie.game.factory;

import java.util.List;

import zombie.game.ZombieSpawner;
import zombie.lib.Lists;
import zombie.lib.Vector2;

public class ZombieSpawnerFactory extends ObjectFactory<ZombieSpawner> {

    @Override
    public ZombieSpawner deserialise(String identifier, List<String> data) {
        if (!"ZOMBIE_SPAWNER".equals(identifier)) {
            return null;
        }

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);
        ZombieSpawner spawner = new ZombieSpawner(new Vector2(fData.get(0), fData.get(1)));
        return spawner;
    }
}
