package zombie.game.factory;

import java.util.List;

/**
 * Subclasses override deserialise for one-row objects, or the compound pair for objects built from
 * several rows; the defaults mean the identifier is not handled.
 */
public abstract class ObjectFactory<T> {

    /***
     * Build and return an object from a Level file's data
     * @param identifier shortname for the object expressed in the level file
     * @param data the list of data elements on this row of the level file
     * @return the constructed object
     */
    public T deserialise(String identifier, List<String> data) {
        return null;
    }

    /***
     * Build an object from several rows of a Level file's data;
     * call getCompoundObject when all rows have been supplied to get the object
     * @param identifier identifier shortname for the object expressed in the level file
     * @param data the list of data elements on that row of the file
     * @return true on successful parsing (where the implementing class expects the identifier)
     * false otherwise
     */
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }


    /***
     * Accompanies compoundDeserialise
     * @return the compound object
     */
    public T getCompoundObject() {
        return null;
    }

}
