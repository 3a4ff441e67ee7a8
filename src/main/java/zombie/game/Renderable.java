/*
 * Lets an object draw itself through the given OpenGL ES 1.0 context.
 */
package zombie.game;

import javax.microedition.khronos.opengles.GL10;

public interface Renderable {

    void draw(GL10 gl);
}
