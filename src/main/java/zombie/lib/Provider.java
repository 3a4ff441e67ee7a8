/*
 * Generic interface with one method, provide, that returns a value of type T.
 */
package zombie.lib;

public interface Provider<T> {
	T provide();
}
