/*
 * One-argument mapping from T to U; Lists.apply runs it over each list element.
 */
package zombie.lib;

public interface TransformerFunction<T, U> {
	U transform(T input);
}
