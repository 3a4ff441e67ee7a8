package common.lib;

import java.util.List;

/**
 * A list whose storage is allocated once, at its capacity. Adding past the capacity throws
 * ArrayIndexOutOfBoundsException.
 */
public class FixedSizeList<T> {
    private final Object[] items;
    private int count;

    public FixedSizeList(int capacity) {
        items = new Object[capacity];
    }

    /**
     * Holds the list's items in order, with no room for more.
     */
    public FixedSizeList(List<T> list) {
        this(list.size());
        for (T item : list) {
            add(item);
        }
    }

    public int getCount() {
        return count;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        return (T) items[index];
    }

    public void add(T item) {
        items[count++] = item;
    }

    public void addAll(T[] array) {
        for (T item : array) {
            add(item);
        }
    }

    /**
     * The items after index shift down by one.
     */
    public void remove(int index) {
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        items[--count] = null;
    }

    public void clear() {
        for (int t = 0; t < count; t++) {
            items[t] = null;
        }
        count = 0;
    }
}
