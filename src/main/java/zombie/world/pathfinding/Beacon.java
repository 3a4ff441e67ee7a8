/*
 * Positioned game object that serves as a pathfinding node, with an integer ID and an optional
 * name.
 */
package zombie.world.pathfinding;

import zombie.game.BaseGameObject;
import zombie.lib.Vector2;

public class Beacon extends BaseGameObject {



    // Attributes
    public final int ID;

    // Name
    private String name;

    public Beacon(Vector2 location, int ID) {
        super(location, null);
        this.ID = ID;
    }

    public Beacon(Vector2 location, String name, int ID) {
        super(location, null);
        this.name = name;
        this.ID = ID;
    }

    @Override
    public String toString(){
        // Returns null when the name-less constructor built this beacon.
        return name;
    }
}
