/*
 * Combines fixed level geometry, kept in a tree built once from the given lines, with a table of
 * dynamic objects that callers register with bounding boxes and flags. Ray queries test the
 * geometry when NEUTRAL is requested, and test the dynamics whose flags share a bit with the
 * request; the nearer hit wins. update empties the table, so objects must register again after
 * each update to be hit or seen. Results come back in reused objects that the next query
 * overwrites, so callers copy what they need.
 */
package zombie.world;

import common.lib.FixedSizeList;

import java.util.List;

import zombie.game.BaseGameObject;
import zombie.game.Updateable;
import zombie.lib.Lists;
import zombie.lib.Vector2;
import zombie.maths.AaRect;
import zombie.maths.Circle;
import zombie.maths.Line;
import zombie.raytracer.TreeRoot;

/**
 * Describes a level. Traces rays against the level geometry and the dynamic objects registered since the last update.
 *
 */
public class World implements Updateable, ILevelTracer, IDynamicsManager
{
    /**
     * Sets how many dynamics the parallel arrays can hold between two updates.
     */
    private static final int POOL_SIZE = 1024;

    /**
     * These scratch objects are static and shared by every World, and shootRay returns hit itself,
     * so a result holds only until the next shootRay.
     */
    private static final Line tempLine = new Line();
    private static final Vector2 lineCreator = new Vector2();
    private static final HitQuery hit = new HitQuery();

    /**
     * Counts the filled slots in dynamics, dynamicBoundaries and flags; the same index in all
     * three describes one object.
     */
    private int numDynamics;
    private BaseGameObject[] dynamics = new BaseGameObject[POOL_SIZE];
    private AaRect[] dynamicBoundaries = new AaRect[POOL_SIZE];
    private final int[] flags = new int[POOL_SIZE];
    private final Vector2 tempInter = new Vector2();

    private HitQuery tempHitQuery = new HitQuery();

    private final FixedSizeList<BaseGameObject> visibleSet = new FixedSizeList<BaseGameObject>(100);

    private final TreeRoot geometryRoot;

    public World(List<Line> spans)
    {
        geometryRoot = new TreeRoot(spans);
    }

    public World(Line... spans)
    {
        geometryRoot = new TreeRoot(Lists.fromArray(spans));
    }

    public void registerDynamic(BaseGameObject bullet, AaRect boundingBox, int flags)
    {
        // Slots fill in registration order, which later sets which object wins a tie.
        dynamics[numDynamics] = bullet;
        dynamicBoundaries[numDynamics] = boundingBox;
        this.flags[numDynamics++] = flags;
    }

    /**
     * Check if a line has hit imposed geometry. If so, provide intersection point to arg
     */
    private boolean traceLineOnlyGeometry(Line l, HitQuery q)
    {
        // rayHits gives null on a miss, and any hit is copied into q.
        HitQuery point = geometryRoot.rayHits(l);

        if (point != null)
        {
            q.objectHit = point.objectHit;
            q.pt.Initialise(point.pt);
            return true;
        }

        return false;
    }

    private boolean traceLineOnlyDynamics(Line l, int options, HitQuery q)
    {
        float currentClosest = Float.MAX_VALUE;
        BaseGameObject object = null;


        // Only a strictly nearer hit replaces the current one, so on equal distances the earliest
        // registered object wins.
        for (int t=0; t<numDynamics; t++)
        {
            // Only trace against dynamics if one of the options matches
            if ((flags[t] & options) != 0)
            {
                // rayHits writes into q.pt for every box it hits, not only the nearest, so the
                // best point is kept apart in tempInter.
                if (dynamicBoundaries[t].rayHits(l, q.pt))
                {
                    if (q.pt.intersectDistance < currentClosest)
                    {
                        object = dynamics[t];
                        currentClosest = q.pt.intersectDistance;
                        tempInter.initialise(q.pt.intersectPoint);
                    }
                }
            }
        }

        // copy the closest hit back into the query without allocating
        q.pt.intersectPoint.initialise(tempInter);
        // With no hit, the distance stays Float.MAX_VALUE and objectHit stays null.
        q.pt.intersectDistance = currentClosest;
        q.objectHit = object;

        return object != null;
    }

    @Override
    public HitQuery shootRay(Vector2 p1, Vector2 p2, int options)
    {
        // The line starts at p1 and points by p2 minus p1; for example, p1 (1,1) and p2 (4,5) give
        // direction (3,4).
        tempLine.Initialise(p1, lineCreator.initialise(p2).Subtract(p1));

        return shootRay(tempLine, options);
    }

    public HitQuery shootRay(Line l, int options)
    {
        float closest = Float.MAX_VALUE;

        // objectHit must be cleared first, because without NEUTRAL the geometry trace is skipped
        // while the check below still reads it.
        tempHitQuery.objectHit = null;
        boolean struck = false;

        if ((options & NEUTRAL) != 0)
        {
            traceLineOnlyGeometry(l, tempHitQuery);
        }

        if (tempHitQuery.objectHit != null)
        {
            hit.objectHit = tempHitQuery.objectHit;
            hit.pt.intersectDistance = tempHitQuery.pt.intersectDistance;
            hit.pt.intersectPoint.initialise(tempHitQuery.pt.intersectPoint);
            hit.pt.l = tempHitQuery.pt.l;

            // A dynamic must be strictly nearer than the geometry to replace it; with a wall at 5
            // and an enemy at 3, the enemy is returned.
            closest = tempHitQuery.pt.intersectDistance;
            struck = true;
        }

        if ((options & NON_GEO) != 0)
        {
            // The options are passed on whole, so a request for ENEMY alone tests only dynamics
            // that have the ENEMY bit.
            if (traceLineOnlyDynamics(l, options, tempHitQuery))
            {
                if (tempHitQuery.pt.intersectDistance < closest)
                {
                    hit.objectHit = tempHitQuery.objectHit;
                    hit.pt.Initialise(tempHitQuery.pt);
                    hit.pt.l = null; // is no geometry
                    struck = true;
                }
            }
        }

        // The shared static hit is returned, or null when nothing was struck.
        return struck ?  hit : null;
    }

    @Override
    public void update(float tickDelta)
    {
        // Dropping the count is enough, because old slots are overwritten on the next
        // registration.
        numDynamics = 0;
    }

    public FixedSizeList<BaseGameObject> visibleAt(Vector2 location, int flag)
    {
        // visibleSet is reused on every call, so a returned list changes when visibleAt runs
        // again.
        visibleSet.clear();

        for (int t=0; t<numDynamics; t++)
        {
            if ((flags[t] & flag) != 0)
            {
                // visible when no level geometry lies in between
                if (shootRay(location, dynamicBoundaries[t].midPoint(), NEUTRAL) == null)
                {
                    visibleSet.add(dynamics[t]);
                }
            }
        }

        return visibleSet;
    }

    @Override
    public Circle.CircleIntersectionResult circleHits(Circle circle)
    {
        // Circle tests cover only the fixed geometry, never the registered dynamics.
        return geometryRoot.circleHits(circle);
    }

    /**
     * Handler for collisions
     */
    public static interface CollisionEventHandler
    {
        /**
         * Called when the object being traced hits another object.
         */
        boolean handleCollisionWith(BaseGameObject object);
    }
}
