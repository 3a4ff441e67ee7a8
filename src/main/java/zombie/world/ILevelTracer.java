package zombie.world;

import zombie.lib.Vector2;
import zombie.maths.Circle;
import zombie.maths.Line;

/**
 * A ray tracer is used to check for the intersection of an infinitely thin ray with game objects/geometry
 */
public interface ILevelTracer
{
    /**
     * Bit flags combined with OR. In World, NEUTRAL selects level geometry, while FRIEND and ENEMY
     * select registered dynamics.
     */
    int NEUTRAL = 1;
    int FRIEND = 1 << 1;
    int ENEMY = 1 << 2;
    /**
     * Every category except level geometry.
     */
    int NON_GEO = FRIEND | ENEMY;
    int ALL = NEUTRAL | FRIEND | ENEMY;

    HitQuery shootRay(Vector2 p1, Vector2 p2, int l);

    HitQuery shootRay(Line l, int options);

    public Circle.CircleIntersectionResult circleHits(Circle circle);

    /**
     * Results from a ray tracer trace. Reflects whether a ray hit something, and what it hit
     *
     */
    public static class HitQuery
    {
        public Object objectHit;
        public final Line.IntersectPoint pt;

        public HitQuery(Object hit, Line.IntersectPoint point)
        {
            objectHit = hit;
            pt = point;
        }

        /**
         * Starts with no hit so a tracer can refill one reused query without allocating.
         */
        public HitQuery()
        {
            objectHit = null;
            pt = new Line.IntersectPoint();
        }
    }
}
