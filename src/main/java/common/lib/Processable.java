package common.lib;

/** Encapsulates logic for processing data. */
public interface Processable<T> {
    /** Performs some work with a given item. */    
    public void Process(T item);
}
