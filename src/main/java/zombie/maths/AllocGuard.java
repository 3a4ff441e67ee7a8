package zombie.maths;

/**
 * Base class of the allocation-free value types. The game loop sets enabled once its thread runs,
 * marking the point from which values should come from scratch objects and pools.
 */
public abstract class AllocGuard {
	public static boolean enabled;
}
