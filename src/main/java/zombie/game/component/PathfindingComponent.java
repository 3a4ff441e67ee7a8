/*
 * Steers its owner towards a destination by writing a unit heading into the owner's
 * intended-direction vector during the pre-process phase. Each update asks the PathFinder to
 * refill a reused waypoint list of capacity 100. It then aims at the first waypoint, or straight
 * at the destination when the list is empty. The location, heading and destination vectors are
 * shared by reference, so whatever reads the heading sees the value written here.
 */
package zombie.game.component;

import common.lib.FixedSizeList;

import zombie.game.PhasedUpdatable;
import zombie.lib.Vector2;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PathFinder;

public class PathfindingComponent implements PhasedUpdatable {
    private final Vector2 currentTarget = new Vector2();
    int counter = 0;
    private Vector2 destination;
    private FixedSizeList<Beacon> path;
    private PathFinder pathFinder;
    private Vector2 parentLocation;
    private Vector2 intendedDirection;

    public PathfindingComponent(Vector2 parentLocation, Vector2 parentIntendedDirection, Vector2 destination, PathFinder pathFinder){
        this.destination = destination;
        this.path = new FixedSizeList<Beacon>(100);
        this.pathFinder = pathFinder;
        this.parentLocation = parentLocation;
        this.intendedDirection = parentIntendedDirection;
    }

    @Override
    public void update(float tickDelta) {
        // Cleared first, so an unreachable destination leaves the owner with no heading instead of
        // last tick's.
        intendedDirection.initialise(0,0);
        try{
            pathFinder.getPath(path,parentLocation,destination);
        } catch (PathFinder.PointUnreachableException e){
            return;
        }
        if (path.getCount() == 0){ //no waypoints, head straight for the destination
            currentTarget.initialise(destination);
        } else{
            currentTarget.initialise(path.get(0).getLocationByRef());
        }

        // Borrowed from the shared vector pool; no return lies between this take and the release
        // below.
        Vector2 span = Vector2.VECTORS.take();
        span.initialise(currentTarget);
        span.Subtract(parentLocation);

        // Example: owner at (0,0) and target at (3,4) give a span of (3,4), stored as the heading
        // (0.6, 0.8).
        span.Normalise();
        intendedDirection.initialise(span);
        Vector2.VECTORS.release(span);
    }

    @Override
    public PhasedUpdatable.PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.PRE_PROCESS;
    }
}
