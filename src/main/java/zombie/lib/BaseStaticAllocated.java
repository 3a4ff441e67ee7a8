/*
 * Declares initialise, which takes a T and returns a T; Vector2 implements it by copying the given
 * vector's components into itself.
 */
package zombie.lib;

public interface BaseStaticAllocated<T> {
	T initialise(T instance);
}
