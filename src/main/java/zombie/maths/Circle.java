package zombie.maths;

import zombie.lib.Vector2;
import zombie.raytracer.Bisector;

public class Circle {
	private final Vector2 centre = new Vector2();
	private float radius;
	/**
	 * Returned by hitByRay and refilled by every hit on this circle.
	 */
	private final CircleIntersectionResult result = new CircleIntersectionResult();

	public Circle Initialise(Vector2 centre, float radius) {
		this.centre.initialise(centre);
		this.radius = radius;
		return this;
	}

	/**
	 * Null unless the segment comes within the radius; otherwise the squared distance from its
	 * closest point and the vector from there to the centre.
	 */
	public CircleIntersectionResult hitByRay(Line line) {
		final Vector2 toCentre = result.vectorFromLineToCircleOrigin;
		toCentre.initialise(centre).Subtract(line.origin);
		final float along = Math.max(0, Math.min(line.magnitude, toCentre.DotProduct(line.direction)));
		toCentre.Subtract(line.direction.values[0] * along, line.direction.values[1] * along);
		final float distanceSquared = toCentre.lengthSquared();
		if (distanceSquared >= radius * radius) {
			return null;
		}
		result.closestDistanceSquared = distanceSquared;
		return result;
	}

	public int isSplitByAALine(int axis, float value) {
		if (centre.values[axis] + radius < value) {
			return Bisector.BEFORE;
		}
		if (centre.values[axis] - radius > value) {
			return Bisector.AFTER;
		}
		return Bisector.STRADDLES;
	}

	public static class CircleIntersectionResult {
		public float closestDistanceSquared;
		public final Vector2 vectorFromLineToCircleOrigin = new Vector2();
	}
}
