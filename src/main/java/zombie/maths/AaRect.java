package zombie.maths;

import zombie.lib.Vector2;

/**
 * An axis-aligned box given by its centre and its full width and height.
 */
public class AaRect {
	private final Vector2 centre = new Vector2();
	private final float[] min = new float[2];
	private final float[] max = new float[2];
	/**
	 * Scratch for rayHits, reused on every call on this box.
	 */
	private final Segment segment = new Segment();

	public AaRect() {
	}

	public AaRect(Vector2 centre, float width, float height) {
		Initialise(centre, width, height);
	}

	public AaRect Initialise(Vector2 centre, float width, float height) {
		this.centre.initialise(centre);
		min[0] = centre.values[0] - width / 2;
		max[0] = centre.values[0] + width / 2;
		min[1] = centre.values[1] - height / 2;
		max[1] = centre.values[1] + height / 2;
		return this;
	}

	public boolean intersects(AaRect other) {
		return min[0] < other.max[0] && other.min[0] < max[0]
				&& min[1] < other.max[1] && other.min[1] < max[1];
	}

	/**
	 * The box's own centre, not a copy.
	 */
	public Vector2 midPoint() {
		return centre;
	}

	/**
	 * Whether the segment enters the box. The entry point and its distance go to out; a segment
	 * starting inside enters at its origin, at distance 0.
	 */
	public boolean rayHits(Line ray, Line.IntersectPoint out) {
		if (!getSegmentBoundaries(ray, segment)) {
			return false;
		}
		final float distance = Math.max(0, segment.entered);
		out.intersectDistance = distance;
		out.intersectPoint.initialise(ray.direction).MultiplyBy(distance).Add(ray.origin);
		out.l = null;
		return true;
	}

	/**
	 * Distances along the ray where it enters and leaves the box; entered is negative when the
	 * origin lies inside. False when the segment misses the box.
	 */
	public boolean getSegmentBoundaries(Line ray, Segment out) {
		float entered = Float.NEGATIVE_INFINITY;
		float left = Float.POSITIVE_INFINITY;
		for (int axis = 0; axis < 2; axis++) {
			final float origin = ray.origin.values[axis];
			if (ray.direction.values[axis] == 0) {
				// Parallel to this pair of sides: inside between them or never.
				if (origin < min[axis] || origin > max[axis]) {
					return false;
				}
			} else {
				final float recip = ray.recipDirection.values[axis];
				final float a = (min[axis] - origin) * recip;
				final float b = (max[axis] - origin) * recip;
				entered = Math.max(entered, Math.min(a, b));
				left = Math.min(left, Math.max(a, b));
			}
		}
		if (entered > left || left < 0 || entered > ray.magnitude) {
			return false;
		}
		out.entered = entered;
		out.left = left;
		return true;
	}

	public static class Segment {
		public float entered;
		public float left;
	}
}
