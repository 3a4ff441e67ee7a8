package zombie.lib;

/**
 * Two values of one type in public fields that holders may change in place.
 */
public class Pair<T> {
	public T first;
	public T second;

	public Pair(T first, T second) {
		this.first = first;
		this.second = second;
	}
}
