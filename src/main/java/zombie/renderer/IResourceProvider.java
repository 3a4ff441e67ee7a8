package zombie.renderer;

import java.io.InputStream;

/**
 * Maps platform integer resource ids to readable streams.
 */
public interface IResourceProvider
{
    /**
     * Open a resource as an input stream.
     * @param resourceId Integer identifying resource to open, specific to
     * underlying system.
     */
    public abstract InputStream getResource(int resourceId);
    
}
