/*
 * Plain mutable holder that pairs two beacons as a and b.
 */
package zombie.world.pathfinding;

public class Edge {
    public Beacon a;
    public Beacon b;

    public Edge(Beacon a, Beacon b) {
        this.a = a;
        this.b = b;
    }
}
