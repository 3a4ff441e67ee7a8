package zombie.lib;

/**
 * Fixed-size stack of reusable items; slots from index to the end hold the items ready to take.
 */
public class Pool<T> {
	
	private T[] data;
	private int index;
	private int takes = 0, releases = 0;
	
	/**
	 * Constructs an empty pool with room for the given number of items.
	 * @param size capacity of the pool
	 */
	public Pool(int size) {
		this.data = (T[]) new Object[size];
		// Index at capacity means nothing is available, so take throws until something is
		// released.
		index = size;
	}
	
	public Pool(int size, Function<T> constructor) {
		this(size);
		for (int t = 0; t < size; t++)
			this.data[t] = constructor.apply();
		index = 0;
	}
	
	/**
	 * Takes an item from the pool
	 * They must be released back after use
	 * @return the item
	 */
	public T take() {
		if (index < data.length) {
			takes += 1;
			return data[index++];
		}
		else {
			throw new IllegalStateException("Pool is empty");
		}
	}
	
	public void release(T value) {
		// Releasing more items than the pool holds throws; the counters go into the message.
		if(index > 0) {
			releases += 1;	
			data[--index] = value;
		}
		else {
			throw new IllegalStateException(
					String.format("Pool is full %s %s", takes, releases));
		}
	}
	
	public int capacity() {
		return data.length;
	}
	

	
}
