package zombie.raytracer;

public interface Bisector {
    // Plane classifications
    static final int BEFORE = -1;
    /**
     * A STRADDLES element reaches both sides of the plane, and KDBuilder puts it in both child
     * buckets.
     */
    static final int STRADDLES = 0;
    static final int AFTER = 1;

    // Axis directions
    static final int ASCENDING = 0;
    static final int DESCENDING = 1;

    /**
     * Extent along axis 0 or 1, used for split midpoints and bounding boxes.
     */
    public abstract float getMinVal(int axis);

    public abstract float getMaxVal(int axis);
    
    /**
     * Determines where this bisector lies in relation to a plane defined by an
     * axis and given value on that axis. Plane is 1 before this bisector's
     * minimum axis value and -1 after (after doesn't necessarily mean left or
     * top).
     */
    public abstract int partition(int axis, float splitPoint);
}
