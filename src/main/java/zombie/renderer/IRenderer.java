package zombie.renderer;

import zombie.game.Renderable;

/**
 * Interface to drawing loop.
 */
public interface IRenderer
{
    /**
     * Flag used to determine whether things should be drawn.
     */
    public boolean getEnabled();
    
    /**
     * Set whether the drawing operation should run
     */
    public void setEnabled(final boolean enabled);
    
    /**
     * Constant identifying width of frame buffer.
     */
    public float getGameWidth();
    
    /**
     * Constant identifying height of frame buffer
     */
    public float getGameHeight();
    
    /**
     * Add object to drawing queue.
     */
    public abstract void addForDraw(Renderable renderable);
    
    /**
     * Queues the renderable for the highest z layer, separate from the ordinary addForDraw queue.
     */
    public abstract void addForHighestZDraw(Renderable renderable);
    
    /**
     * Draw no matter what. I.e., to the 0-1 range, ignoring camera position.
     */
    public abstract void addForNonTranslatedDraw(Renderable renderable);
}
