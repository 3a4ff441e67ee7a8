package zombie.world.pathfinding;

import zombie.lib.Vector2;
import zombie.world.ILevelTracer;

public class WorldConnectionInspector implements PointConnectivityInspector {


    // Allocation free temp calculations
    private static final Vector2 tempVec = new Vector2();

    private ILevelTracer tracer;

    public WorldConnectionInspector(ILevelTracer tracer) {
        this.tracer = tracer;
    }


    @Override
    public double areConnectedDirected(Vector2 a, Vector2 b) {
        // Any ray hit means blocked. Otherwise the result is the distance: (0,0) to (3,4) gives 5.
        return tracer.shootRay(a,b, ILevelTracer.NEUTRAL) != null ? -1.0 : tempVec.initialise(a).Subtract(b).Length();
    }
}
