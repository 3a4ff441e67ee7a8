package zombie.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import zombie.game.Renderable;

/**
 * A solid rectangle with between 0 and 1 scale. Can be scaled and
 * translated. Maps to a vertex buffer containing four points and an indices
 * buffer.
 */
public class Quad implements Renderable {

    private float scaleX;
    private float scaleY;
    
     /**
     * Construct a quad with the given scale.
     * @param sizeX Value for base along X axis
     * @param sizeY Value for axis along Y axis
     */
    protected Quad(float sizeX, float sizeY) {
        setSize(sizeX, sizeY);
    }
    
    private static final IntBuffer   mVertexBuffer;
    private static final ByteBuffer  mIndexBuffer;
    
    static {        
        // Buffers to be passed to gl*Pointer() functions
        // must be direct, i.e., they must be placed on the
        // native heap where the garbage collector cannot
        // move them.
        //
        // Buffers with multi-byte datatypes (e.g., short, int, float)
        // must have their byte order set to native order
        
        int one = 0x10000;
        // GL 16.16 fixed-point values: 0x10000 is 1.0, so the corners span -1 to 1, two units
        // across.
        int vertices[] = {
                -one, -one, 0,
                -one,  one, 0,
                 one,  one, 0,
                 one, -one, 0,
        };
        
        // Two triangles sharing the edge between vertices 1 and 3 cover the square.
        byte[] indices = { 0, 1, 3, 1, 2, 3};
        
        // Four bytes per int.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);

        // Single-byte indices need no byte order.
        mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
        mIndexBuffer.put(indices);
        mIndexBuffer.position(0);
    }
    
    /**
     * Draw this object to an interface to OpenGL 1 implementation.
     * @param gl The interface to the gl system.
     */
    @Override
    public void draw(GL10 gl)
    {
        gl.glScalef(scaleX, scaleY, 1);
        // Only the index buffer is passed here. The vertex pointer has to be bound to
        // vertexBuffer() before this draw.
        gl.glDrawElements(GL10.GL_TRIANGLES, 6,
            GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setSize(float sizeX, float sizeY){
        // Halved because the unit quad is two units wide: size 10 gives scale 5.
        this.scaleX = sizeX/2;
        this.scaleY = sizeY/2;
    }

    /**
     * Shared by all quads. It holds 16.16 fixed-point data, three values per vertex.
     */
    public static IntBuffer vertexBuffer() {
        return mVertexBuffer;
    }
}
