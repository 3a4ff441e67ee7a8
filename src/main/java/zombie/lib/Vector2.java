/*
 * A mutable 2D float vector whose arithmetic methods change this instance and mostly return it, so
 * calls can be chained. A static Pool holds 128 preallocated zero vectors for borrowing with take
 * and release. Two private static scratch vectors let ReflectOff and distanceSquared work without
 * allocating.
 */
package zombie.lib;

import zombie.maths.AllocGuard;

public class Vector2 extends AllocGuard implements BaseStaticAllocated<Vector2>{

	/**
	 * Pool capacity. Taking a 129th vector without releasing one throws
	 * IllegalStateException("Pool is empty").
	 */
	private static final int VECTOR_POOLSIZE = 128;  

	/**
	 * Indices into values, for use with getElement.
	 */
	public static final int X_AXIS = 0, Y_AXIS = 1;


	public static Pool<Vector2> VECTORS;

	static {
		VECTORS = new Pool<Vector2>(VECTOR_POOLSIZE, new Function<Vector2>() {
			public Vector2 apply() {
				return new Vector2(0, 0);
			}
		});
	}

	/**
	 * Index 0 is x and index 1 is y; every method reads and writes the components through this
	 * array.
	 */
	public final float[] values = new float[2];

	public Vector2(float x, float y) {
		values[0] = x;
		values[1] = y;
	}

	public Vector2(Vector2 clone) {
		this.values[0] = clone.values[0];
		this.values[1] = clone.values[1];
	}

	public Vector2() {
		this(0, 0);
	}

	public Vector2 MultiplyBy(float f) {
		values[0] *= f; values[1] *= f;
		return this;
	}

	public Vector2 Add(Vector2 vec) {
		values[0] += vec.values[0]; values[1] += vec.values[1];
		return this;
	}

	public Vector2 Add(float x, float y) {
		values[0] += x; values[1] += y;
		return this;
	}

	public Vector2 Subtract(Vector2 vec) {
		values[0] -= vec.values[0]; values[1] -= vec.values[1];
		return this;
	}
	public Vector2 Subtract(float x, float y) {
		values[0] -= x; values[1] -= y;
		return this;
	}

	/**
	 * An axis other than 0 or 1 throws ArrayIndexOutOfBoundsException.
	 */
	public float getElement(int axis) {
		return values[axis];
	}

	public final float DotProduct(Vector2 vec) {
		return values[0] * vec.values[0] + values[1] * vec.values[1];
	}

	/**
	 * Writes this vector rotated 90 degrees clockwise into setVec: (1,0) gives (0,-1). This vector
	 * is unchanged.
	 */
	public final void getCross(Vector2 setVec) {
		setVec.values[0] = values[1];
		setVec.values[1] = -values[0];
	}


	public Vector2 negate() {
		values[0] = -values[0]; values[1] = -values[1];
		return this;
	}

	/**
	 * A zero component becomes Infinity under float division. Unlike the other mutators, it
	 * returns nothing.
	 */
	public void recip() {
		values[0] = 1 / values[0]; values[1] = 1 / values[1];
	}

	public Vector2 DivideBy(float value) {
		values[0] /= value; values[1] /= value;
		return this;
	}

	public float Length() {
		return (float)Math.sqrt(values[0] * values[0] + values[1] * values[1]);
	}

	public float lengthSquared() {
		return values[0] * values[0] + values[1] * values[1];
	}


	/**
	 * (3,4) has length 5 and becomes (0.6,0.8); a zero vector becomes (NaN,NaN) because 0/0 is
	 * NaN.
	 */
	public Vector2 Normalise() {
		return DivideBy(Length());
	}


	private static final Vector2 tempReflect = new Vector2();

	/**
	 * Computes v - 2(n·v)n using the static scratch vector. With v=(1,-1) and n=(0,1), angle is
	 * -2, the scaled normal is (0,-2), and the result is (1,1).
	 */
	public Vector2 ReflectOff(Vector2 surfaceNormal) {
		final float angle = surfaceNormal.DotProduct(this) * 2f;
		Subtract(tempReflect.initialise(surfaceNormal).MultiplyBy(angle));

		return this;
	}

	public Vector2 initialise(Vector2 instance) {

		this.values[0] = instance.values[0];
		this.values[1] = instance.values[1];
		return this;
	}

	/** @param x The x component. */
	public Vector2 initialise (float x, float y) {		
		values[0] = x;
		values[1] = y;
		return this;
	}


	/**
	 * Non-Vector2 arguments fall through to Object.equals, which is identity and is false here.
	 * NaN components never compare equal.
	 */
	@Override public boolean equals(Object o) {
		if (o instanceof Vector2) {
			Vector2 other = (Vector2) o;
			return other.values[0] == values[0] &&
					other.values[1] == values[1];
		}
		else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Adding 0 turns -0 into 0, which equals takes as the same value.
		return new Float(values[0] + 0f).hashCode() ^ new Float(values[1] + 0f).hashCode();
	}

	private static final Vector2 temp = new Vector2();

	/**
	 * Copies a into the shared temp vector so neither argument is modified. With a=(1,1) and
	 * b=(4,5), the difference is (-3,-4) and the result is 25.
	 */
	public static float distanceSquared(Vector2 a, Vector2 b) {		
		return temp.initialise(a).Subtract(b).lengthSquared();
	}


	/** Returns the azimuth in degress. The azimuth is the heading of this vector, relative to the y axis
	 * and the rotation around the z axis.
	 * <br>
	 * Note that this assumes that the y axis is forward and z axis is up.
	 * @return The angle in degrees
	 */
	public float azimuth () {
		// atan2(x, y) measures the angle from the y axis. For (1,0), atan2 gives π/2, and the next
		// lines scale that to about -90, so clockwise headings come out negative.
		final float azimuth = (float)Math.atan2(values[0], values[1]);
		final double pi = 3.14159;		
		return (float) ((float) (azimuth / pi) * -180.0);
	}

	@Override
	public String toString() {
		return String.format("x:%s,y:%s", values[0], values[1]);
	}
}
