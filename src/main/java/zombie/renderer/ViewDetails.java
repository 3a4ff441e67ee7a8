/*
 * Declares a single query for the current view's width-to-height ratio.
 */
package zombie.renderer;

public interface ViewDetails {
	public float getAspectRatio();
}
