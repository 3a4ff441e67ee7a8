package zombie.world.pathfinding;

import common.lib.FixedSizeList;

import java.util.ArrayList;
import java.util.List;

import org.jgrapht.GraphPath;
import org.jgrapht.Graphs;
import org.jgrapht.alg.KosarajuStrongConnectivityInspector;
import org.jgrapht.alg.DijkstraShortestPath;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.SimpleDirectedWeightedGraph;

import zombie.lib.Vector2;

public class PathFinder {

    private Beacon[][][] allPairsPaths;

    private FixedSizeList<Beacon> beacons;
    private PointConnectivityInspector inspector;

    public PathFinder(FixedSizeList<Beacon> beacons, final PointConnectivityInspector inspector) {

        this.beacons = beacons;
        this.inspector = inspector;
        // The graph and path table need at least one beacon.
        if (beacons.getCount() == 0)
            throw new IllegalArgumentException("Disconnected graph - 0 nodes");

        // Construct graph
        SimpleDirectedWeightedGraph<Beacon, DefaultWeightedEdge> graph = new SimpleDirectedWeightedGraph<>(DefaultWeightedEdge.class);

        // Add beacons as vertices
        for (int t = 0; t < beacons.getCount(); t++) {
            graph.addVertex(beacons.get(t));
        }

        // Connect all beacons - if they are connected
        for (int x = 0; x < beacons.getCount(); x++) {
            for (int y = 0; y < beacons.getCount(); y++) {
                // Not reflexive connections
                if (x != y) {
                    // Check if two beacons have a connection
                    double weight = inspector.areConnectedDirected(beacons.get(x).getLocation(), beacons.get(y).getLocation());
                    // -1.0 means no direct connection. Any other value, including 0, becomes the
                    // edge weight.
                    if (-1.0 != weight) {
                        // Add a directed edge weighted by the connection value
                        DefaultWeightedEdge e =  graph.addEdge(beacons.get(x), beacons.get(y));
                        // addEdge returns null when the edge already exists, so no weight is set
                        // in that case.
                        if (e != null) graph.setEdgeWeight(e, weight);
                    }
                }
            }
        }
        // Check if all beacons are connected => graph is fully connected
        if (beacons.getCount() > 0) {
            // Every beacon must reach every other along the directed edges.
            KosarajuStrongConnectivityInspector<Beacon, DefaultWeightedEdge> con = new KosarajuStrongConnectivityInspector<>(graph);
            if (!con.isStronglyConnected())
                throw new IllegalArgumentException("Beacon graph must be connected");
        }
        // Use JGraphT algorithms package to do the heavy lifting
        computeAllPairsShortestPaths(beacons, graph);
    }

    /**
     * Fills result with the beacons to visit between start and end. It is left empty when end is
     * directly reachable from start, and also when the two ramps have no path between them. Throws
     * PointUnreachableException if either point reaches no beacon.
     */
    public void getPath(FixedSizeList<Beacon> result, Vector2 start, Vector2 end){

        result.clear();

        // Early out
        if (inspector.areConnectedDirected(start,end) != -1.0){
            return;
        }
        // Get path endpoints to navigate
        Beacon onRamp = getClosestNavBeacon(start, false);
        // The off-ramp is picked by reachability from a beacon toward end.
        Beacon offRamp = getClosestNavBeacon(end, true);
        // Get path between ramps
        Beacon[] path = getPath(onRamp, offRamp);

        // Return path
        result.addAll(path);

        // Optimise path
        for (int t = 0; t < result.getCount()-1; t++) {
            // vertex visibility
            if (-1.0 != inspector.areConnectedDirected(start, result.get(t + 1).getLocationByRef())) {
                // Start sees the next vertex, so this one can be skipped
                result.remove(t); t--;
            }
        }
    }


    /*
    * Returns closest vertex reachable from point, or reaching it when toPoint is set
    */
    public Beacon getClosestNavBeacon(Vector2 point, boolean toPoint) {

        // Get the closest reachable beacon
        double closest = Double.MAX_VALUE;
        Beacon result = null;
        for (int t = 0; t < beacons.getCount(); t++){
            double distance = toPoint ? inspector.areConnectedDirected(beacons.get(t).getLocationByRef(), point)
                    : inspector.areConnectedDirected(point, beacons.get(t).getLocationByRef());
            if (distance == -1.0) continue;
            if ( distance < closest){
                result = beacons.get(t);
                closest = distance;
            }
        }
        if (result == null){
            // Point is unreachable and cannot be used for navigation
            throw new PointUnreachableException();
        }
        return result;
    }

    public Beacon[] getPath(Beacon start, Beacon end) {

        // Rows are built by list position but looked up by ID. An ID outside 0..count-1 throws
        // ArrayIndexOutOfBoundsException.
        return allPairsPaths[start.ID][end.ID];
    }

    /**
     * Runs one Dijkstra search per ordered pair, N*(N-1) in total. Each stored path includes both
     * endpoints, so A to C through B is stored as [A,B,C].
     */
    private void computeAllPairsShortestPaths(FixedSizeList<Beacon> beacons, SimpleDirectedWeightedGraph<Beacon, DefaultWeightedEdge> graph) {

        int tableSize = beacons.getCount();

        DijkstraShortestPath<Beacon, DefaultWeightedEdge> alg;

        Beacon[][][] pathTable = new Beacon[tableSize][][];
        allPairsPaths = pathTable;
        Beacon[] path;
        // Use JGrapht method on all pairs of beacons
        for (int x = 0; x < tableSize; x++) {
            Beacon from = beacons.get(x);
            pathTable[x] = new Beacon[tableSize][];
            for (int y = 0; y < tableSize; y++) {
                Beacon to = beacons.get(y);

                // This compares references, so only the same beacon object takes this branch.
                if (from == to) {
                    pathTable[x][y] = new Beacon[1];
                    // Reflexive path
                    pathTable[x][y][0] = from;
                } else {
                    alg = new DijkstraShortestPath<>(graph, from, to);
                    // Get beacon path
                    GraphPath<Beacon, DefaultWeightedEdge> graphPath = alg.getPath();
                    List<Beacon> verts = new ArrayList<>(); // List of vertices from a beacon to another beacon - if connected
                    if (graphPath != null) {
                        verts = Graphs.getPathVertexList(graphPath);
                    }
                    // Transfer to array; disconnected pairs get an empty path
                    path = new Beacon[verts.size()];
                    pathTable[x][y] = path;
                    for (int t = 0; t < verts.size(); t++) {
                        path[t] = verts.get(t);
                    }
                }
            }
        }
    }

    public class BeaconsNotConnectedException extends RuntimeException {

    }

    /**
     * This is an inner class, so creating one needs a PathFinder instance.
     */
    public class PointUnreachableException extends RuntimeException{}
}
