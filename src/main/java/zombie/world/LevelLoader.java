/*
 * Builds game objects from a text stream in which each line is one comma-separated record. The
 * first field names the record, and the remaining fields go to the factories in list order. A
 * factory either returns a finished object, or claims the line as part of a compound object it is
 * assembling. After the stream ends, each factory is asked for its compound object. Compound
 * results therefore come after all single objects, in factory order.
 */
package zombie.world;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import zombie.game.factory.ObjectFactory;
import zombie.lib.Lists;

/**
 * Loads the level from a file
 */
public abstract class LevelLoader
{
    /**
     * Any line that no factory takes throws IllegalArgumentException and ends the load, and a read
     * error is rethrown wrapped in RuntimeException.
     */
    public static List<Object> LoadLevel(InputStream source, List<ObjectFactory<?>> objectFactories)
    {
        List<Object> result = new ArrayList<Object>();

        BufferedReader in = new BufferedReader(new InputStreamReader(source));

        try
        {
            for (;;)
            {
                String line = in.readLine();

                if (line == null)
                {
                    break;
                }

                // For example, the line "wall,1,2,3,4" gives identifier "wall" and the arguments
                // ["1","2","3","4"].
                List<String> startEnd = Lists.fromArray(line.split(","));
                String identifier = startEnd.get(0);
                startEnd = startEnd.subList(1, startEnd.size());

                Object object = null;
                boolean compound = false;

                // Each factory is first asked for a complete object and only then whether it
                // claims the line, and once a line is taken, later factories never see it.
                for (ObjectFactory<?> factory: objectFactories)
                {
                    object = factory.deserialise(identifier, startEnd);

                    if (object != null)
                    {
                        // basically means it's not a compound object and was fully consumed
                        break;
                    }

                    if (factory.compoundDeserialise(identifier, startEnd))
                    {
                        // basically means we're building a compound object
                        compound = true;
                        break;
                    }
                }

                // A claimed compound line adds nothing now, because the factory holds that state
                // until getCompoundObject is called.
                if (!compound)
                {
                    if (object != null)
                    {
                        result.add(object);
                    } else
                    {
                        throw new IllegalArgumentException("No factory consumed " + identifier);
                    }
                }
            }
        }
        catch(IOException i)
        {
            throw new RuntimeException(i);
        }

        // Compound objects are collected only after the whole stream is read, so every
        // contributing line has already been seen.
        for (ObjectFactory<?> factory: objectFactories)
        {
            Object o = factory.getCompoundObject();

            if (o != null)
            {
                result.add(o);
            }
        }

        return result;
    }

}
