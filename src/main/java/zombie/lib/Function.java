/*
 * Zero-argument factory; Pool's filling constructor calls apply once for each slot.
 */
package zombie.lib;

public interface Function<T> {
	 T apply();
}
