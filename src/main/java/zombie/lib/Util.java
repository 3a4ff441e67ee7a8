/*
 * Static helper that wraps a string's bytes, encoded in the platform default charset, as an
 * in-memory input stream.
 */
package zombie.lib;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public abstract class Util {

	public static InputStream stringToInputStream(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}
}
