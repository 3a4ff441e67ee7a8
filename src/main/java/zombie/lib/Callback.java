/*
 * Generic single-method callback that receives one value of type T and returns nothing.
 */
package zombie.lib;

public interface Callback<T> {

	void run(T n);

}
