// Stand-in for the device's OpenGL ES driver: no GL exists here. glGenTextures hands out fresh
// names, glGetError answers 0 and every other call does nothing.
package zombie.device;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StandInGL {

    private StandInGL() {
    }

    public static GL11 create() {
        final int[] nextName = {1};
        return (GL11) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int[] names = (int[]) args[1];
                        for (int t = 0; t < (Integer) args[0]; t++) {
                            names[(Integer) args[2] + t] = nextName[0]++;
                        }
                    }
                    Class<?> type = method.getReturnType();
                    return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                });
    }
}
