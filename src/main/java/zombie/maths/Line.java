package zombie.maths;

import zombie.lib.Vector2;
import zombie.raytracer.Bisector;

/**
 * A segment from origin along a vector; the vector's length is the segment's length. Values are
 * copied in, so callers may pass scratch vectors.
 */
public class Line implements Bisector {
	/**
	 * Crossings nearer the origin than this are ignored, so a segment starting on a line (a
	 * reflection off it) does not hit that line again.
	 */
	private static final float EPSILON = 0.001f;

	public final Vector2 origin = new Vector2();
	/**
	 * Unit length; zero for a segment of no length.
	 */
	public final Vector2 direction = new Vector2();
	public float magnitude;
	public final Vector2 endPoint = new Vector2();
	/**
	 * Unit length and perpendicular to direction.
	 */
	public final Vector2 normal = new Vector2();
	/**
	 * 1/direction per axis; a zero component becomes infinity.
	 */
	public final Vector2 recipDirection = new Vector2();
	/**
	 * True on axis a when the line runs along it, so it never crosses a split on the other axis.
	 */
	public final boolean[] axisAlignments = new boolean[2];
	public final int[] axisDirections = new int[2];

	/**
	 * Returned by intersects and refilled by every call on this line.
	 */
	private final IntersectPoint intersection = new IntersectPoint();
	private final Vector2 tempVec = new Vector2();

	public Line() {
	}

	public Line(Vector2 origin, Vector2 vector) {
		Initialise(origin, vector);
	}

	public Line Initialise(Vector2 origin, Vector2 vector) {
		this.origin.initialise(origin);
		endPoint.initialise(origin).Add(vector);
		magnitude = vector.Length();
		if (magnitude > 0) {
			direction.initialise(vector).DivideBy(magnitude);
		} else {
			direction.initialise(0, 0);
		}
		direction.getCross(normal);
		recipDirection.initialise(direction).recip();
		for (int axis = 0; axis < 2; axis++) {
			axisAlignments[axis] = direction.values[1 - axis] == 0;
			axisDirections[axis] = direction.values[axis] >= 0 ? ASCENDING : DESCENDING;
		}
		return this;
	}

	public Line InitialiseByEndpoints(Vector2 a, Vector2 b) {
		return Initialise(a, tempVec.initialise(b).Subtract(a));
	}

	/**
	 * Where this segment crosses other, or null. Parallel segments never cross.
	 */
	public IntersectPoint intersects(Line other) {
		final float denominator = cross(direction, other.direction);
		if (denominator == 0) {
			return null;
		}
		tempVec.initialise(other.origin).Subtract(origin);
		final float t = cross(tempVec, other.direction) / denominator;
		final float s = cross(tempVec, direction) / denominator;
		if (t < EPSILON || t > magnitude || s < 0 || s > other.magnitude) {
			return null;
		}
		tempVec.initialise(direction).MultiplyBy(t).Add(origin);
		return intersection.Initialise(t, other, tempVec);
	}

	private static float cross(Vector2 a, Vector2 b) {
		return a.values[0] * b.values[1] - a.values[1] * b.values[0];
	}

	@Override
	public float getMinVal(int axis) {
		return Math.min(origin.values[axis], endPoint.values[axis]);
	}

	@Override
	public float getMaxVal(int axis) {
		return Math.max(origin.values[axis], endPoint.values[axis]);
	}

	@Override
	public int partition(int axis, float splitPoint) {
		if (getMaxVal(axis) < splitPoint) {
			return BEFORE;
		}
		if (getMinVal(axis) > splitPoint) {
			return AFTER;
		}
		return STRADDLES;
	}

	/**
	 * A point on a line, its distance from the traced line's origin and the line that was hit.
	 */
	public static class IntersectPoint {
		public final Vector2 intersectPoint = new Vector2();
		public float intersectDistance;
		public Line l;

		public IntersectPoint() {
		}

		public IntersectPoint Initialise(IntersectPoint other) {
			return Initialise(other.intersectDistance, other.l, other.intersectPoint);
		}

		public IntersectPoint Initialise(float distance, Line l, Vector2 point) {
			intersectDistance = distance;
			this.l = l;
			intersectPoint.initialise(point);
			return this;
		}
	}
}
