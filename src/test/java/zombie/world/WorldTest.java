/*
 * Tests World's ray casts, circle queries, registered boxes and wall deflection, and PathFinder
 * routing round a wall, on small hand-built layouts. Most tests share one layout: upright walls at
 * x 10, 20 and 30 spanning y -50 to 50, and level walls at y 60 and -60 spanning x -50 to 50.
 */
package zombie.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import common.lib.FixedSizeList;

import java.util.Arrays;

import org.junit.Test;

import zombie.game.PooledGameObject;
import zombie.game.component.PhysicsMoverComponent;
import zombie.lib.Vector2;
import zombie.maths.AaRect;
import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PathFinder;
import zombie.world.pathfinding.WorldConnectionInspector;

public class WorldTest {
    private static final float DELTA = 0.01f;

    private static Line wall(float x1, float y1, float x2, float y2) {
        // Line takes a start and an offset to its end, so (10,-50) to (10,50) becomes start
        // (10,-50) with offset (0,100).
        return new Line(new Vector2(x1, y1), new Vector2(x2 - x1, y2 - y1));
    }

    // Three upright walls and two level ones: enough for the tree to split.
    private final Line near = wall(10, -50, 10, 50);
    private final Line middle = wall(20, -50, 20, 50);
    private final Line far = wall(30, -50, 30, 50);
    private final Line top = wall(-50, 60, 50, 60);
    private final Line bottom = wall(-50, -60, 50, -60);
    private final World world = new World(near, middle, far, top, bottom);

    private ILevelTracer.HitQuery shoot(float x1, float y1, float x2, float y2, int options) {
        return world.shootRay(new Vector2(x1, y1), new Vector2(x2, y2), options);
    }

    @Test
    public void rayStopsAtNearestWall() {
        // From the origin toward (100,30) the ray crosses x 10 at y 10 * 30 / 100 = 3, a distance
        // of sqrt(10² + 3²) = sqrt(109).
        ILevelTracer.HitQuery hit = shoot(0, 0, 100, 30, ILevelTracer.NEUTRAL);
        assertSame(near, hit.objectHit);
        assertEquals(10, hit.pt.intersectPoint.values[0], DELTA);
        assertEquals(3, hit.pt.intersectPoint.values[1], DELTA);
        assertEquals((float) Math.sqrt(109), hit.pt.intersectDistance, DELTA);

        // Backwards, the nearest wall is another one.
        assertSame(middle, shoot(25, 0, -100, 0, ILevelTracer.NEUTRAL).objectHit);
        // Straight along each axis.
        assertEquals(10, shoot(0, 0, 100, 0, ILevelTracer.NEUTRAL).pt.intersectDistance, DELTA);
        // At x 15 going up, the ray crosses no upright wall and meets top at y 60, 60 away.
        hit = shoot(15, 0, 15, 100, ILevelTracer.NEUTRAL);
        assertSame(top, hit.objectHit);
        assertEquals(60, hit.pt.intersectDistance, DELTA);

        // Falling short, passing by, or asking for no geometry.
        assertNull(shoot(0, 0, 5, 0, ILevelTracer.NEUTRAL));
        // At y 70 the ray passes above the upright walls and misses top; with NON_GEO even the ray
        // that hits near at 10 finds nothing.
        assertNull(shoot(0, 70, 100, 70, ILevelTracer.NEUTRAL));
        assertNull(shoot(0, 0, 100, 0, ILevelTracer.NON_GEO));
    }

    @Test
    public void registeredBoxIsHitOnlyWithItsFlagAndNotBehindAWall() {
        PooledGameObject zombie = new PooledGameObject(new Vector2(5, 0), null);
        // The box's near side is at x 4, as the hit distance shows, so it is hit before near at
        // 10; a FRIEND query skips the ENEMY box and the walls and finds nothing.
        world.registerDynamic(zombie, new AaRect(new Vector2(5, 0), 2, 2), ILevelTracer.ENEMY);
        ILevelTracer.HitQuery hit = shoot(0, 0, 100, 0, ILevelTracer.ALL);
        assertSame(zombie, hit.objectHit);
        assertEquals(4, hit.pt.intersectDistance, DELTA);
        assertNull(shoot(0, 0, 100, 0, ILevelTracer.FRIEND));

        // After the update the box registered at x 15 replaces the earlier one, since a ray that
        // hit it at 4 now meets near at 10 first, so the wall shields it.
        world.update(0.1f);
        world.registerDynamic(zombie, new AaRect(new Vector2(15, 0), 2, 2), ILevelTracer.ENEMY);
        assertSame(near, shoot(0, 0, 100, 0, ILevelTracer.NEUTRAL | ILevelTracer.ENEMY).objectHit);
    }

    @Test
    public void circleFindsWallsWithinItsRadius() {
        // Centred at (8,0) with radius 3, the circle reaches near at x 10: squared distance 2² =
        // 4, and the vector from the line to the centre is (-2,0); centred at 5 it ends at x 8 and
        // touches no wall.
        Circle.CircleIntersectionResult result = world.circleHits(new Circle().Initialise(new Vector2(8, 0), 3));
        assertNotNull(result);
        assertEquals(4, result.closestDistanceSquared, DELTA);
        assertEquals(-2, result.vectorFromLineToCircleOrigin.values[0], DELTA);
        assertNull(world.circleHits(new Circle().Initialise(new Vector2(5, 0), 3)));
    }

    @Test
    public void moverIsDeflectedByAWall() {
        PooledGameObject mover = new PooledGameObject(new Vector2(5, 0), null);
        // At 100 units a second for 0.1 seconds it would reach x 15, past near; instead it stays
        // at x 5 and its x velocity turns to -100.
        mover.setVelocity(new Vector2(100, 0));
        new PhysicsMoverComponent(mover, world).update(0.1f);
        assertEquals(5, mover.getLocation().values[0], DELTA);
        assertEquals(-100, mover.getVelocity().values[0], DELTA);
    }

    @Test
    public void pathFinderRoutesRoundAWallThroughBeacons() {
        // A wall between start and end, and a closed box that no beacon sees into.
        World walled = new World(wall(0, -50, 0, 50),
                wall(190, -10, 210, -10), wall(210, -10, 210, 10), wall(210, 10, 190, 10), wall(190, 10, 190, -10));
        // The wall at x 0 stands between start (-20,0) and end (20,0); each sees the beacon above
        // its own side at y 80, past the wall's top end at 50, so the path goes left beacon then
        // right.
        Beacon left = new Beacon(new Vector2(-20, 80), 0);
        Beacon right = new Beacon(new Vector2(20, 80), 1);
        PathFinder finder = new PathFinder(new FixedSizeList<Beacon>(Arrays.asList(left, right)), new WorldConnectionInspector(walled));

        // Holds up to 10 beacons; getPath fills it, and it is passed again for the failing query
        // below.
        FixedSizeList<Beacon> path = new FixedSizeList<Beacon>(10);
        finder.getPath(path, new Vector2(-20, 0), new Vector2(20, 0));
        assertEquals(2, path.getCount());
        assertSame(left, path.get(0));
        assertSame(right, path.get(1));

        try {
            // Start (200,0) lies inside the box from 190 to 210 that no beacon sees into, so
            // getPath must throw PointUnreachableException.
            finder.getPath(path, new Vector2(200, 0), new Vector2(20, 0));
            throw new AssertionError("a point that no beacon sees was routed");
        } catch (PathFinder.PointUnreachableException expected) {
            assertTrue(true);
        }
    }
}
