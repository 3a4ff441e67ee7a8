/*
 * Builds a shootable line from a SPAN row of four numbers: an origin point followed by a direction
 * vector. Each line is given the dependency manager passed to the constructor.
 */
package zombie.game.factory;

import java.util.List;

import zombie.lib.Lists;
import zombie.lib.Vector2;
import zombie.world.IDependencyManager;
import zombie.world.ShootableLine;

public class SpanFactory extends ObjectFactory<ShootableLine> {

    private IDependencyManager deppy;
    public SpanFactory(IDependencyManager deppy){
        this.deppy= deppy;
    }

    @Override
    public ShootableLine deserialise(String identifier, List<String> data) {
        if(!identifier.equals("SPAN")){
            return null;
        }

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);

        Vector2 origin = new Vector2(fData.get(0), fData.get(1));
        // Values 2 and 3 form the direction, so the row 0,0,1,0 gives origin (0,0) and direction
        // (1,0).
        Vector2 direction = new Vector2(fData.get(2), fData.get(3));

        ShootableLine line = new ShootableLine(deppy, origin, direction);
        return line;

    }
}
