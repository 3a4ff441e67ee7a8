package common.lib;

/** Placeholder linked list; every operation is unimplemented and throws. */
public class LinkedList<T> {
    /**
     * initialSize is ignored and no storage is set up.
     */
    public LinkedList(int initialSize) {
    }

    /**
     * Always throws, so callers must handle Exception.
     */
    public int add(T item) throws Exception {
        throw new Exception();
    }

    public void remove(int id) throws Exception {
        throw new Exception();
    }


    public void iterate(Processable<T> proc) throws Exception {
        throw new Exception();
    }


}
