/*
 * Collects cutscene setup from many level-file rows into one CutsceneDetails. compoundDeserialise
 * fills it row by row, and getCompoundObject hands back the result once all rows are in.
 */
package zombie.game.factory;

import java.util.List;

import zombie.game.CutsceneDetails;
import zombie.lib.Lists;
import zombie.lib.Vector2;

public class CutsceneFactory extends ObjectFactory<CutsceneDetails> {

    /**
     * This is one accumulator for the factory's lifetime and this class never resets it, so every
     * call adds to the same object.
     */
    private CutsceneDetails details = new CutsceneDetails();

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        boolean found = true;
        // A repeated PLAYER_START row overwrites the earlier start, while each ZOMBIE row appends
        // another location.
        if (identifier.equals("PLAYER_START")) {
            List<Float> fData = Lists.apply(Lists.stringToFloat, data);
            details.playerStartLocation = new Vector2(fData.get(0), fData.get(1));
        } else if (identifier.equals("ZOMBIE")) {
            List<Float> fData = Lists.apply(Lists.stringToFloat, data);
            details.zombieLocations.add(new Vector2(fData.get(0), fData.get(1)));
        } else {
            // Identifiers this class does not handle go to the base class, which reports false.
            found = super.compoundDeserialise(identifier, data);
        }

        return found;
    }


    @Override
    public CutsceneDetails getCompoundObject() {
        return details;
    }
}
