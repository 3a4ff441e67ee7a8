/*
 * Gives a directed link weight between two points; callers read -1.0 as not connected.
 */
package zombie.world.pathfinding;

import zombie.lib.Vector2;

public interface PointConnectivityInspector {


    double areConnectedDirected(Vector2 start, Vector2 end);


    class BeaconDirectedConnectionException extends RuntimeException{}
}
