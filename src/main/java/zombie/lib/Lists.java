/*
 * Static list helpers that map a function over a list, copy varargs into a list, keep or require
 * elements of a subclass, and compare float arrays element by element.
 */
package zombie.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class Lists {
	
	/**
	 * Float.parseFloat throws NumberFormatException on malformed text and NullPointerException on
	 * null, so one bad element aborts apply.
	 */
	public static final TransformerFunction<String, Float> stringToFloat = new TransformerFunction<String, Float>() {
		public Float transform(String arg) {
			return Float.parseFloat(arg);
		}
	};
	
	
	/**
	 * Builds a new ArrayList of the same size and order by reading each element with get(t), so it
	 * is meant for random-access lists.
	 */
	public static <T, U> List<U> apply (TransformerFunction<T, U> f, List<T> data) {
		List<U> result = new ArrayList<U>();
		for(int t = 0, s = data.size(); t < s; t++)
			result.add(f.transform(data.get(t)));
		return result;
	}
	
	
	/**
	 * Returns a new mutable Vector rather than a fixed-size view; calling it with no arguments
	 * gives an empty list.
	 */
	public static <T> List<T> fromArray(T... data) {
		List<T> result = new Vector<T>();
		for(int t = 0; t < data.length; t++)
			result.add(data[t]);
		return result;
	}
	
	public static List<Float> parseFloats(List<String> data) {
		return apply(stringToFloat, data);
	}
	
	@SuppressWarnings("unchecked")
	public static <T,  U extends T> List<U> filter(Class<U> subclass, List<T> instances) {
		List<U> result = new ArrayList<U>();
		for(T instance : instances)
			if (subclass.isInstance(instance)) {
				U cast = (U) instance;
				result.add(cast);
			}
		return result;
	}
	
	public static <T, U extends T> List<T> upcast(Class<T> baseclass, List<U> instances) {
		List<T> result = new Vector<T>();
		result.addAll(instances);
		return result;
	}
	
	/**
	 * Any element that filter drops makes the sizes differ. For example, [a, null] filters to one
	 * element against two, so it throws.
	 */
	public static <T, U extends T> List<U> downcast(Class<U> childClass, List<T> instances) {
		List<U> result = new Vector<U>();
		result.addAll(filter(childClass, instances));
		if(result.size() != instances.size())
			throw new IllegalArgumentException("Not all instances castable");
		return result;
	}
	
	/**
	 * Uses float !=, so a NaN in either array makes them unequal, and 0 and -0 compare equal.
	 */
	public static boolean listsEqual(float[] a, float[] b) {
		if(a.length != b.length)
			return false;
		for(int t = 0; t < a.length; t++) {
			if (a[t] != b[t])
				return false;
		}
		return true;
	}
	
}
