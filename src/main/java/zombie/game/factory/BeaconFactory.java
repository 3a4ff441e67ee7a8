/*
 * Builds a navigation beacon from a NAVIGATION_BEACON row whose first two values are its x and y.
 */
package zombie.game.factory;

import java.util.List;

import zombie.lib.Lists;
import zombie.lib.Vector2;
import zombie.world.pathfinding.Beacon;

public class BeaconFactory extends ObjectFactory<Beacon> {

    /**
     * Next beacon number for this factory instance, so the first beacon built gets 0 and the next
     * gets 1.
     */
    private int count = 0;
    @Override
    public Beacon deserialise(String identifier, List<String> data) {
        if (!"NAVIGATION_BEACON".equals(identifier)) {
            return null;
        }

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);
        Beacon b = new Beacon(new Vector2(fData.get(0), fData.get(1)), count++);
        return b;
    }
}
