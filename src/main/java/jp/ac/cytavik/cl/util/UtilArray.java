/*
 * Builds new arrays from existing ones for Object, int, long, double and boolean element types:
 * deep equality and copying, prepending, appending, concatenation, insertion, removal, replacement
 * and slicing, plus element-wise scalar addition, prefix comparison, intersection and union. No
 * method writes into an argument array; most allocate a fresh result, though the primitive merging
 * overloads can hand back their second argument itself. Most Object overloads pick the result's
 * component type through the private newArray helper, so a String[] input yields a String[] result
 * rather than a plain Object[]. The remove and sub Object overloads take it from the runtime class
 * of the first element instead. The matching and merging methods grow their results one element at
 * a time through addAE and add.
 */
package jp.ac.cytavik.cl.util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Holds only static methods and no fields, so every result depends solely on the arguments of that
 * call.
 */
public class UtilArray {
    /**
     * Compares deeply: two nulls are equal and one null is not. Object[] arrays match when their
     * lengths agree and each pair of elements passes a recursive call; anything else falls to
     * obj1.equals. Primitive arrays such as int[] are not Object[], so they reach that last
     * branch, where arrays compare by reference. Example: {"a", {"b"}} equals a separately built
     * {"a", {"b"}} because the nested arrays are walked element by element.
     */
    public static boolean equals(Object obj1, Object obj2) {
	if (obj1 == null && obj2 == null) return true;
	if (obj1 == null || obj2 == null) return false;
	if (obj1 instanceof Object[]) {
	    if (!(obj2 instanceof Object[])) {
		return false;
	    } else {
		Object[] arr1 = (Object[])obj1;
		Object[] arr2 = (Object[])obj2;
		if (arr1.length != arr2.length) {
		    return false;
		} else {
		    for(int i = 0; i< arr1.length; i++) {
			if (!equals(arr1[i], arr2[i])) {
			    return false;
			}
		    }
		    return true;
		}
	    }
	} else {
	    // An Object[] never equals a value that is not an Object[], whichever side it is on.
	    if (obj2 instanceof Object[]) {
		return false;
	    } else {
		return obj1.equals(obj2);
	    }
	}
    }

    /**
     * Copies the outer array with clone, which keeps its runtime type, then replaces each nested
     * Object[] element with a recursive copy so nested arrays are not shared. Other elements,
     * including primitive arrays, stay the same references. The argument must be non-null because
     * orig_array.clone() runs before anything else.
     */
    public static Object[] clone(Object[] orig_array) {
	Object[] new_array = orig_array.clone();
	int len = orig_array.length;
	for(int i=0; i< len; i++) {
	    if (orig_array[i] instanceof Object[]) {
		new_array[i] = clone((Object[])orig_array[i]);
	    } else {
		new_array[i] = orig_array[i];
	    }
	}
	return new_array;
    }

    /**
     * Returns an independent copy of the values, or null for a null argument; the long, double and
     * boolean overloads below behave the same way.
     */
    public static int[] clone(int[] orig_array) {
	if (orig_array == null) {
	    return null;
	} else {
	    int[] new_array = new int[orig_array.length];
	    System.arraycopy(orig_array, 0, new_array, 0, orig_array.length);
	    return new_array;
	}
    }

    public static long[] clone(long[] orig_array) {
	if (orig_array == null) {
	    return null;
	} else {
	    long[] new_array = new long[orig_array.length];
	    System.arraycopy(orig_array, 0, new_array, 0, orig_array.length);
	    return new_array;
	}
    }

    public static double[] clone(double[] orig_array) {
	if (orig_array == null) {
	    return null;
	} else {
	    double[] new_array = new double[orig_array.length];
	    System.arraycopy(orig_array, 0, new_array, 0, orig_array.length);
	    return new_array;
	}
    }

    public static boolean[] clone(boolean[] orig_array) {
	if (orig_array == null) {
	    return null;
	} else {
	    boolean[] new_array = new boolean[orig_array.length];
	    System.arraycopy(orig_array, 0, new_array, 0, orig_array.length);
	    return new_array;
	}
    }

    /**
     * Copies the Vector's elements in order into an array whose component type is the runtime
     * class of container_obj, so passing any String yields a String[]. Each element must be an
     * instance of that class or the store throws ArrayStoreException. An empty Vector gives a
     * zero-length array of that type.
     */
    public static Object[] getArray(Vector v, Object container_obj) {
	Object[] arr = (Object[])Array.newInstance(container_obj.getClass(), v.size());
	for(int i = 0; i < arr.length; i++) {
	    arr[i] = v.elementAt(i);
	}
	return arr;
    }
    
    /**
     * Allocates an array of the given size with its component type taken from the first non-null
     * argument: if that argument is itself an array, its component type is used, otherwise its own
     * class. Example: a String[] first argument gives String[size], while newArray(null,
     * anInteger, 3) gives Integer[3]. Returns null when both arguments are null. The cast to
     * Object[] requires the chosen type to be a reference type.
     */
    private static Object[] newArray(Object obj1, Object obj2, int size) {
	if (obj1 == null && obj2 == null) {
	    return null;
	} else if (obj1 != null) {
	    if (obj1.getClass().isArray()) {
		Class<?> component_class = obj1.getClass().getComponentType();
		return (Object[])Array.newInstance(component_class, size);
	    } else {
		return (Object[])Array.newInstance(obj1.getClass(), size);
	    }
	} else {
	    if (obj2.getClass().isArray()) {
		Class<?> component_class = obj2.getClass().getComponentType();
		return (Object[])Array.newInstance(component_class, size);
	    } else {
		return (Object[])Array.newInstance(obj2.getClass(), size);
	    }
	} 
    }
    
    /**
     * Adds two to every element of a new array of the same length. The int and long sums wrap on
     * overflow as Java arithmetic does, so Integer.MAX_VALUE + 1 becomes Integer.MIN_VALUE.
     */
    public static int[] addScalar(int[] one, int two) {
	int[] new_array = new int[one.length];
	for(int i = 0; i < one.length; i++) {
	    new_array[i] = one[i] + two;
	}
	return new_array;
    }

    public static long[] addScalar(long[] one, long two) {
	long[] new_array = new long[one.length];
	for(int i = 0; i < one.length; i++) {
	    new_array[i] = one[i] + two;
	}
	return new_array;
    }

    public static double[] addScalar(double[] one, double two) {
	double[] new_array = new double[one.length];
	for(int i = 0; i < one.length; i++) {
	    new_array[i] = one[i] + two;
	}
	return new_array;
    }
    
    /**
     * Prepends elem and shifts the existing elements right by one; a null arr yields a one-element
     * array. The result type follows arr when it is non-null, otherwise the class of elem.
     */
    public static Object[] addEA(Object elem, Object[] arr) {
	if (arr != null) {
	    int len = arr.length;
	    Object[] new_array = newArray(arr, elem, len + 1);
	    System.arraycopy(arr, 0, new_array, 1, len);
	    new_array[0] = elem;
	    return new_array;
	} else {
	    Object[] new_array = newArray(arr, elem, 1);
	    new_array[0] = elem;
	    return new_array;
	}
    }
	
    /**
     * Appends elem at index len, with the same null handling and result type as addEA. matching
     * and merging call it once per added element, and each call copies the whole array.
     */
    public static Object[] addAE(Object[] arr, Object elem) {
	if (arr != null) {
	    int len = arr.length;
	    Object[] new_array = newArray(arr, elem, len + 1);
	    System.arraycopy(arr, 0, new_array, 0, len);
	    new_array[len] = elem;
	    return new_array;
	} else {
	    Object[] new_array = newArray(arr, elem, 1);
	    new_array[0] = elem;
	    return new_array;
	}
    }

    /**
     * Concatenates one followed by two. A null side contributes nothing, and two nulls give a
     * zero-length Object[]. The component type comes from one when it is present, otherwise from
     * two, so the elements of two must fit that type.
     */
    public static Object[] addAA(Object[] one, Object[] two) {
	Object[] new_array = new Object[0];
	if (one != null || two != null) {
	    if (one != null && two != null) {
		new_array = newArray(one, two, (one.length + two.length));
		System.arraycopy(one, 0, new_array, 0, one.length);
		System.arraycopy(two, 0, new_array, one.length, two.length);
	    } else if (one != null) {
		new_array = newArray(one, two, one.length);
		System.arraycopy(one, 0, new_array, 0, one.length);
	    } else {
		new_array = newArray(one, two, two.length);
		System.arraycopy(two, 0, new_array, 0, two.length);
	    }
	}
	return new_array;
    }

    /**
     * Prepends elem. A null arr is replaced by an empty array so the zero-length copy stays valid,
     * giving {elem}. The long, double and boolean overloads follow the same pattern.
     */
    public static int[] add(int elem, int[] arr) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new int[0];
	}
	int[] new_array = new int[len + 1];
	System.arraycopy(arr, 0, new_array, 1, len);
	new_array[0] = elem;
	return new_array;
    }

    /**
     * Appends elem at the old length, e.g. add({4, 5}, 6) gives {4, 5, 6}, and add(null, 6) gives
     * {6}.
     */
    public static int[] add(int[] arr, int elem) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new int[0];
	}
	int[] new_array = new int[len + 1];
	System.arraycopy(arr, 0, new_array, 0, len);
	new_array[len] = elem;
	return new_array;
    }
    
    /**
     * Concatenates the two arrays, treating null as empty, so add(null, null) is a zero-length
     * array. The length checks only skip copies of nothing.
     */
    public static int[] add(int[] one, int[] two) {
	int len_one = 0;
	if (one != null) {
	    len_one = one.length;
	} else {
	    one = new int[0];
	}
	int len_two = 0;
	if (two != null) {
	    len_two = two.length;
	} else {
	    two = new int[0];
	}
	int[] new_array = new int[len_one + len_two];
	if(len_one > 0) {
	    System.arraycopy(one, 0, new_array, 0, len_one);
	}
	if(len_two > 0) {
	    System.arraycopy(two, 0, new_array, len_one, len_two);
	}
	return new_array;
    }

    public static long[] add(long elem, long[] arr) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new long[0];
	}
	long[] new_array = new long[len + 1];
	System.arraycopy(arr, 0, new_array, 1, len);
	new_array[0] = elem;
	return new_array;
    }

    public static long[] add(long[] arr, long elem) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new long[0];
	}
	long[] new_array = new long[len + 1];
	System.arraycopy(arr, 0, new_array, 0, len);
	new_array[len] = elem;
	return new_array;
    }
    
    public static long[] add(long[] one, long[] two) {
	int len_one = 0;
	if (one != null) {
	    len_one = one.length;
	} else {
	    one = new long[0];
	}
	int len_two = 0;
	if (two != null) {
	    len_two = two.length;
	} else {
	    two = new long[0];
	}
	long[] new_array = new long[len_one + len_two];
	if(len_one > 0) {
	    System.arraycopy(one, 0, new_array, 0, len_one);
	}
	if(len_two > 0) {
	    System.arraycopy(two, 0, new_array, len_one, len_two);
	}
	return new_array;
    }

    public static double[] add(double elem, double[] arr) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new double[0];
	}
	double[] new_array = new double[len + 1];
	System.arraycopy(arr, 0, new_array, 1, len);
	new_array[0] = elem;
	return new_array;
    }

    public static double[] add(double[] arr, double elem) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new double[0];
	}
	double[] new_array = new double[len + 1];
	System.arraycopy(arr, 0, new_array, 0, len);
	new_array[len] = elem;
	return new_array;
    }
    
    public static double[] add(double[] one, double[] two) {
	int len_one = 0;
	if (one != null) {
	    len_one = one.length;
	} else {
	    one = new double[0];
	}
	int len_two = 0;
	if (two != null) {
	    len_two = two.length;
	} else {
	    two = new double[0];
	}
	double[] new_array = new double[len_one + len_two];
	if(len_one > 0) {
	    System.arraycopy(one, 0, new_array, 0, len_one);
	}
	if(len_two > 0) {
	    System.arraycopy(two, 0, new_array, len_one, len_two);
	}
	return new_array;
    }

    public static boolean[] add(boolean elem, boolean[] arr) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new boolean[0];
	}
	boolean[] new_array = new boolean[len + 1];
	System.arraycopy(arr, 0, new_array, 1, len);
	new_array[0] = elem;
	return new_array;
    }

    public static boolean[] add(boolean[] arr, boolean elem) {
	int len = 0;
	if (arr != null) {
	    len = arr.length;
	} else {
	    arr = new boolean[0];
	}
	boolean[] new_array = new boolean[len + 1];
	System.arraycopy(arr, 0, new_array, 0, len);
	new_array[len] = elem;
	return new_array;
    }
    
    public static boolean[] add(boolean[] one, boolean[] two) {
	int len_one = 0;
	if (one != null) {
	    len_one = one.length;
	} else {
	    one = new boolean[0];
	}
	int len_two = 0;
	if (two != null) {
	    len_two = two.length;
	} else {
	    two = new boolean[0];
	}
	boolean[] new_array = new boolean[len_one + len_two];
	if(len_one > 0) {
	    System.arraycopy(one, 0, new_array, 0, len_one);
	}
	if(len_two > 0) {
	    System.arraycopy(two, 0, new_array, len_one, len_two);
	}
	return new_array;
    }

    /**
     * Compares position by position over the shared prefix; the first differing position decides,
     * returning -1 or 1. When two runs out first, or one ends, the result is 0. So {1, 2} and {1,
     * 2, 9} compare equal, while {1, 2, 5} against {1, 3} gives -1 at index 1.
     */
    public static int compare(int[] one, int[] two) {
	for(int i = 0; i < one.length; i++) {
	    if (two.length <= i) {
		// two is exhausted, so the remaining elements of one are never examined.
		return 0;
	    } else if (one[i] < two[i]) {
		return -1;
	    } else if (one[i] > two[i]) {
		return 1;
	    }
	}
	
	return 0;
    }

    public static int compare(long[] one, long[] two) {
	for(int i = 0; i < one.length; i++) {
	    if (two.length <= i) {
		return 0;
	    } else if (one[i] < two[i]) {
		return -1;
	    } else if (one[i] > two[i]) {
		return 1;
	    }
	}
	
	return 0;
    }

    /**
     * A NaN is neither less nor greater than its partner, so the loop moves on as though the two
     * values were equal.
     */
    public static int compare(double[] one, double[] two) {
	for(int i = 0; i < one.length; i++) {
	    if (two.length <= i) {
		return 0;
	    } else if (one[i] < two[i]) {
		return -1;
	    } else if (one[i] > two[i]) {
		return 1;
	    }
	}
	
	return 0;
    }

    /**
     * Inserts one element at offset and shifts the later elements right; the result type follows
     * big_arr. When offset is at or past the end, the array grows to offset + 1 and any gap is
     * left null. Example: insert({a, b}, c, 1) gives {a, c, b}.
     */
    public static Object[] insert(Object[] big_arr, Object small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    Object[] new_array = newArray(big_arr, small_arr, big_len + 1);
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    new_array[offset] = small_arr;
	    System.arraycopy(big_arr, offset, new_array, offset+1, (big_len - offset));
	    return new_array;
	} else {
	    Object[] new_array = newArray(big_arr, small_arr, offset + 1);
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    new_array[offset] = small_arr;
	    return new_array;
	}
    }

    /**
     * Places all of small_arr starting at offset and moves the tail of big_arr after it. Example:
     * inserting {x, y} at 1 into {a, b, c} gives {a, x, y, b, c}. Inserting it at 5 into {a, b}
     * gives {a, b, null, null, null, x, y}.
     */
    public static Object[] insert(Object[] big_arr, Object[] small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    Object[] new_array = newArray(big_arr, small_arr, big_len + small_arr.length);
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset, new_array, offset + small_arr.length,
			     (big_len - offset));
	    return new_array;
	} else {
	    Object[] new_array = newArray(big_arr, small_arr, offset + small_arr.length);
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Uses the same placement rules as the Object overload. insert({1, 2}, 7, 4) takes the second
     * branch and gives {1, 2, 0, 0, 7}.
     */
    public static int[] insert(int[] big_arr, int small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    int[] new_array = new int[big_len + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    new_array[offset] = small_arr;
	    System.arraycopy(big_arr, offset, new_array, offset+1, (big_len - offset));
	    return new_array;
	} else {
	    int[] new_array = new int[offset + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    new_array[offset] = small_arr;
	    return new_array;
	}
    }

    /**
     * An offset equal to the length appends without padding, e.g. insert({1, 2}, {3, 4}, 2) gives
     * {1, 2, 3, 4}. A negative offset makes System.arraycopy throw.
     */
    public static int[] insert(int[] big_arr, int[] small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    int[] new_array = new int[big_len + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset, new_array, offset + small_arr.length,
			     (big_len - offset));
	    return new_array;
	} else {
	    int[] new_array = new int[offset + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Same single-value insertion for longs; any gap is filled with 0.
     */
    public static long[] insert(long[] big_arr, long small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    long[] new_array = new long[big_len + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    new_array[offset] = small_arr;
	    System.arraycopy(big_arr, offset, new_array, offset+1, (big_len - offset));
	    return new_array;
	} else {
	    long[] new_array = new long[offset + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    new_array[offset] = small_arr;
	    return new_array;
	}
    }

    public static long[] insert(long[] big_arr, long[] small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    long[] new_array = new long[big_len + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset, new_array, offset + small_arr.length,
			     (big_len - offset));
	    return new_array;
	} else {
	    long[] new_array = new long[offset + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Same single-value insertion for doubles; any gap is filled with 0.0.
     */
    public static double[] insert(double[] big_arr, double small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    double[] new_array = new double[big_len + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    new_array[offset] = small_arr;
	    System.arraycopy(big_arr, offset, new_array, offset+1, (big_len - offset));
	    return new_array;
	} else {
	    double[] new_array = new double[offset + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    new_array[offset] = small_arr;
	    return new_array;
	}
    }

    public static double[] insert(double[] big_arr, double[] small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    double[] new_array = new double[big_len + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset, new_array, offset + small_arr.length,
			     (big_len - offset));
	    return new_array;
	} else {
	    double[] new_array = new double[offset + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Same single-value insertion for booleans; any gap is filled with false.
     */
    public static boolean[] insert(boolean[] big_arr, boolean small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    boolean[] new_array = new boolean[big_len + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    new_array[offset] = small_arr;
	    System.arraycopy(big_arr, offset, new_array, offset+1, (big_len - offset));
	    return new_array;
	} else {
	    boolean[] new_array = new boolean[offset + 1];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    new_array[offset] = small_arr;
	    return new_array;
	}
    }

    public static boolean[] insert(boolean[] big_arr, boolean[] small_arr, int offset) {
	int big_len = big_arr.length;
	if (offset < big_len) {
	    boolean[] new_array = new boolean[big_len + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset, new_array, offset + small_arr.length,
			     (big_len - offset));
	    return new_array;
	} else {
	    boolean[] new_array = new boolean[offset + small_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, big_len);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Collects, in the order of one, each element of one that equals some element of two, tested
     * with one[i].equals, so the elements of one must be non-null. An element is added once per
     * equal partner, so one = {a, b} and two = {b, b} gives {b, b}. The result type follows one.
     */
    public static Object[] matching(Object[] one, Object[] two) {
	Object[] new_array = newArray(one, two, 0);
	for(int i = 0; i < one.length; i++) {
	    for(int j = 0; j < two.length; j++) {
		if (one[i].equals(two[j])) {
		    new_array = addAE(new_array, one[i]);
		}
	    }
	}
	return new_array;
    }

    /**
     * Uses the same pairwise scan with ==, appending each hit through add: matching({1, 2, 2},
     * {2}) gives {2, 2}. Every append copies the result, so the cost grows with both lengths and
     * with the number of hits.
     */
    public static int[] matching(int[] one, int[] two) {
	int[] new_array = new int[0];
	for(int i = 0; i < one.length; i++) {
	    for(int j = 0; j < two.length; j++) {
		if (one[i] == two[j]) {
		    new_array = add(new_array, one[i]);
		}
	    }
	}
	return new_array;
    }

    public static long[] matching(long[] one, long[] two) {
	long[] new_array = new long[0];
	for(int i = 0; i < one.length; i++) {
	    for(int j = 0; j < two.length; j++) {
		if (one[i] == two[j]) {
		    new_array = add(new_array, one[i]);
		}
	    }
	}
	return new_array;
    }

    /**
     * Equality is ==, so NaN never matches anything and 0.0 matches -0.0.
     */
    public static double[] matching(double[] one, double[] two) {
	double[] new_array = new double[0];
	for(int i = 0; i < one.length; i++) {
	    for(int j = 0; j < two.length; j++) {
		if (one[i] == two[j]) {
		    new_array = add(new_array, one[i]);
		}
	    }
	}
	return new_array;
    }

	/**
	 * Returns the length of the longest row, and 0 for a null or empty outer array; every row must
	 * be non-null. Example: rows of lengths 2, 5 and 3 give 5.
	 */
	public static int maxLength(Object[][] arr) {
	if (arr == null) {
	    return 0;
	} else {
		int max = 0;
		for(int i = 0; i < arr.length; i++) {
		    if (arr[i].length > max) {
			max = arr[i].length;
		    }
		}
		return max;
	}
    }

    public static int maxLength(int[][] arr) {
	if (arr == null) {
	    return 0;
	} else {
		int max = 0;
		for(int i = 0; i < arr.length; i++) {
		    if (arr[i].length > max) {
			max = arr[i].length;
		    }
		}
		return max;
	}
    }

     public static int maxLength(long[][] arr) {
	if (arr == null) {
	    return 0;
	} else {
		int max = 0;
		for(int i = 0; i < arr.length; i++) {
		    if (arr[i].length > max) {
			max = arr[i].length;
		    }
		}
		return max;
	}
    }

     public static int maxLength(double[][] arr) {
	if (arr == null) {
	    return 0;
	} else {
		int max = 0;
		for(int i = 0; i < arr.length; i++) {
		    if (arr[i].length > max) {
			max = arr[i].length;
		    }
		}
		return max;
	}
    }

    /**
     * Builds a union that starts as a copy of two and then appends each element of one that equals
     * no element of two. Only two is searched, so an element repeated in one but absent from two
     * is appended each time it occurs. Example: one = {c, a, c} and two = {a, b} give {a, b, c,
     * c}. The result type follows one.
     */
    public static Object[] merging(Object[] one, Object[] two) {
	Object[] new_array = newArray(one, two, two.length);
	System.arraycopy(two, 0, new_array, 0, two.length);
	for(int i = 0; i < one.length; i++) {
	    boolean already_inc = false;
	    for(int j = 0; j < two.length; j++) {
		if (one[i].equals(two[j])) {
		    already_inc = true;
		    break;
		}
	    }
	    if (!already_inc) {
		new_array = addAE(new_array, one[i]);
	    }
	}
	return new_array;
    }

    /**
     * Starts from two itself, not a copy. When every element of one already occurs in two, that
     * same array object is returned, so writes to the result would also change two. Otherwise add
     * builds a new array for each appended value, e.g. one = {3, 1} and two = {1, 2} give {1, 2,
     * 3}.
     */
    public static int[] merging(int[] one, int[] two) {
	int[] new_array = two;
	for(int i = 0; i < one.length; i++) {
	    boolean already_inc = false;
	    for(int j = 0; j < two.length; j++) {
		if (one[i] == two[j]) {
		    already_inc = true;
		    break;
		}
	    }
	    if (!already_inc) {
		new_array = add(new_array, one[i]);
	    }
	}
	return new_array;
    }

    public static long[] merging(long[] one, long[] two) {
	long[] new_array = two;
	for(int i = 0; i < one.length; i++) {
	    boolean already_inc = false;
	    for(int j = 0; j < two.length; j++) {
		if (one[i] == two[j]) {
		    already_inc = true;
		    break;
		}
	    }
	    if (!already_inc) {
		new_array = add(new_array, one[i]);
	    }
	}
	return new_array;
    }

    /**
     * Equality is ==, so a NaN in one is never found in two and is always appended.
     */
    public static double[] merging(double[] one, double[] two) {
	double[] new_array = two;
	for(int i = 0; i < one.length; i++) {
	    boolean already_inc = false;
	    for(int j = 0; j < two.length; j++) {
		if (one[i] == two[j]) {
		    already_inc = true;
		    break;
		}
	    }
	    if (!already_inc) {
		new_array = add(new_array, one[i]);
	    }
	}
	return new_array;
    }

    /**
     * Removes the single element at offset by delegating the half-open range [offset, offset + 1).
     */
    public static Object[] remove(Object[] big_array, int offset) {
	return remove(big_array, offset, offset+1);
    }
	

    /**
     * Removes the half-open range [offset, offset_end) and joins the parts before and after it, so
     * the result length is length - (offset_end - offset). The component type is the runtime class
     * of the first element. So big_array must be non-empty with a non-null first element, and
     * every kept element must be an instance of that class. Example: removing [1, 3) from {a, b,
     * c, d} gives {a, d}.
     */
    public static Object[] remove(Object[] big_array, int offset, int offset_end) {
	Object[] new_array = (Object[])Array.newInstance(big_array[0].getClass(),
							 (big_array.length
							  - offset_end
							  + offset));
	System.arraycopy(big_array, 0, new_array, 0, offset);
	System.arraycopy(big_array, offset_end, new_array, offset,
			 big_array.length - offset_end);
	return new_array;
    }

    public static int[] remove(int[] big_array, int offset) {
	return remove(big_array, offset, offset+1);
    }
	

    /**
     * Same range removal for ints: remove({1, 2, 3, 4}, 1, 3) has length 4 - 3 + 1 = 2 and holds
     * {1, 4}.
     */
    public static int[] remove(int[] big_array, int offset, int offset_end) {
	int[] new_array = new int[(big_array.length
				   - offset_end
				   + offset)];
	System.arraycopy(big_array, 0, new_array, 0, offset);
	System.arraycopy(big_array, offset_end, new_array, offset,
			 big_array.length - offset_end);
	return new_array;
    }

    public static long[] remove(long[] big_array, int offset) {
	return remove(big_array, offset, offset+1);
    }
	

    public static long[] remove(long[] big_array, int offset, int offset_end) {
	long[] new_array = new long[(big_array.length
				   - offset_end
				   + offset)];
	System.arraycopy(big_array, 0, new_array, 0, offset);
	System.arraycopy(big_array, offset_end, new_array, offset,
			 big_array.length - offset_end);
	return new_array;
    }

    public static double[] remove(double[] big_array, int offset) {
	return remove(big_array, offset, offset+1);
    }
	

    public static double[] remove(double[] big_array, int offset, int offset_end) {
	double[] new_array = new double[(big_array.length
				   - offset_end
				   + offset)];
	System.arraycopy(big_array, 0, new_array, 0, offset);
	System.arraycopy(big_array, offset_end, new_array, offset,
			 big_array.length - offset_end);
	return new_array;
    }

    public static boolean[] remove(boolean[] big_array, int offset) {
	return remove(big_array, offset, offset+1);
    }
	

    public static boolean[] remove(boolean[] big_array, int offset, int offset_end) {
	boolean[] new_array = new boolean[(big_array.length
				   - offset_end
				   + offset)];
	System.arraycopy(big_array, 0, new_array, 0, offset);
	System.arraycopy(big_array, offset_end, new_array, offset,
			 big_array.length - offset_end);
	return new_array;
    }

    /**
     * Wraps the single value in a one-element array so the array overload does the work.
     */
    public static Object[] replace(Object[] big_arr, Object small_arr, int offset) {
	return replace(big_arr, new Object[] {small_arr}, offset);
    }

    /**
     * Overwrites big_arr from offset with small_arr and picks the result length from where the
     * overwrite ends. If it ends before the last index, the length is unchanged and the tail after
     * offset_end is kept. If it starts inside the array but reaches or passes the end, the result
     * is cut or grown to exactly offset_end. If offset lies beyond the end, the gap is left null.
     * Example with {a, b, c}: {x} at 0 gives {x, b, c}, {x, y} at 2 gives {a, b, x, y}, and {x} at
     * 4 gives {a, b, c, null, x}.
     */
    public static Object[] replace(Object[] big_arr, Object[] small_arr, int offset) {
	int offset_end = offset + small_arr.length;
	if (offset + small_arr.length < big_arr.length) {
	    Object[] new_array = newArray(big_arr, small_arr, big_arr.length);
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset_end, new_array, offset_end,
			     (big_arr.length - offset_end));
	    return new_array;
	} else if (offset < big_arr.length) {
	    Object[] new_array = newArray(big_arr, small_arr, offset_end);
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	} else {
	    Object[] new_array = newArray(big_arr, small_arr, offset_end);
	    System.arraycopy(big_arr, 0, new_array, 0, big_arr.length);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Wraps the single int and delegates to the array overload below.
     */
    public static int[] replace(int[] big_arr, int small_arr, int offset) {
	return replace(big_arr, new int[] {small_arr}, offset);
    }

    /**
     * Applies the same three cases to ints: replace({1, 2, 3}, 9, 5) reaches the last branch and
     * gives {1, 2, 3, 0, 0, 9}.
     */
    public static int[] replace(int[] big_arr, int[] small_arr, int offset) {
	int offset_end = offset + small_arr.length;
	if (offset + small_arr.length < big_arr.length) {
	    int[] new_array = new int[big_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset_end, new_array, offset_end,
			     (big_arr.length - offset_end));
	    return new_array;
	} else if (offset < big_arr.length) {
	    int[] new_array = new int[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	} else {
	    int[] new_array = new int[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, big_arr.length);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    public static long[] replace(long[] big_arr, long small_arr, int offset) {
	return replace(big_arr, new long[] {small_arr}, offset);
    }

    /**
     * Same three-case replacement for longs, with gaps filled with 0.
     */
    public static long[] replace(long[] big_arr, long[] small_arr, int offset) {
	int offset_end = offset + small_arr.length;
	if (offset + small_arr.length < big_arr.length) {
	    long[] new_array = new long[big_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset_end, new_array, offset_end,
			     (big_arr.length - offset_end));
	    return new_array;
	} else if (offset < big_arr.length) {
	    long[] new_array = new long[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	} else {
	    long[] new_array = new long[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, big_arr.length);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    public static double[] replace(double[] big_arr, double small_arr, int offset) {
	return replace(big_arr, new double[] {small_arr}, offset);
    }

    /**
     * Same three-case replacement for doubles, with gaps filled with 0.0.
     */
    public static double[] replace(double[] big_arr, double[] small_arr, int offset) {
	int offset_end = offset + small_arr.length;
	if (offset + small_arr.length < big_arr.length) {
	    double[] new_array = new double[big_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset_end, new_array, offset_end,
			     (big_arr.length - offset_end));
	    return new_array;
	} else if (offset < big_arr.length) {
	    double[] new_array = new double[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	} else {
	    double[] new_array = new double[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, big_arr.length);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    public static boolean[] replace(boolean[] big_arr, boolean small_arr, int offset) {
	return replace(big_arr, new boolean[] {small_arr}, offset);
    }

    /**
     * Same three-case replacement for booleans, with gaps filled with false.
     */
    public static boolean[] replace(boolean[] big_arr, boolean[] small_arr, int offset) {
	int offset_end = offset + small_arr.length;
	if (offset + small_arr.length < big_arr.length) {
	    boolean[] new_array = new boolean[big_arr.length];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    System.arraycopy(big_arr, offset_end, new_array, offset_end,
			     (big_arr.length - offset_end));
	    return new_array;
	} else if (offset < big_arr.length) {
	    boolean[] new_array = new boolean[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, offset);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	} else {
	    boolean[] new_array = new boolean[offset_end];
	    System.arraycopy(big_arr, 0, new_array, 0, big_arr.length);
	    System.arraycopy(small_arr, 0, new_array, offset, small_arr.length);
	    return new_array;
	}
    }

    /**
     * Drops the first element, since the range starts at index 1 rather than 0.
     */
    public static Object[] sub(Object[] arr) {
	    return sub(arr, 1, arr.length);
    }
	
    /**
     * Slices from start to the end of the array.
     */
    public static Object[] sub(Object[] arr, int start) {
	    return sub(arr, start, arr.length);
    }
	
    /**
     * Copies [start, end) into a new array of length end - start whose component type is the
     * runtime class of arr[0], so arr must have a non-null first element. Positions past the
     * source's end stay null. If start is at or beyond the length, nothing is copied and the whole
     * result is null. Example: sub({a, b, c}, 1, 5) gives {b, c, null, null}.
     */
    public static Object[] sub(Object[] arr, int start, int end) {
	    int len = arr.length;
	    Object[] arr2 = (Object[])Array.newInstance(arr[0].getClass(), (end - start));
	    if (start < len) {
		if (end <= len) {
		    System.arraycopy(arr, start, arr2, 0, (end - start));
		} else {
		    System.arraycopy(arr, start, arr2, 0, len - start);
		}
	    }
	    return arr2;
    }

    /**
     * Returns everything after index 0, so sub({7, 8, 9}) is {8, 9}; the array needs at least one
     * element for end - start to be non-negative.
     */
    public static int[] sub(int[] arr) {
	    return sub(arr, 1, arr.length);
    }
	
    public static int[] sub(int[] arr, int start) {
	    return sub(arr, start, arr.length);
    }
	
    /**
     * Applies the same slicing rules to ints, padding with 0. sub({1, 2, 3}, 1, 5) copies len -
     * start = 2 values and gives {2, 3, 0, 0}, and sub({1, 2, 3}, 4, 6) gives {0, 0}. end must not
     * be below start, or the allocation throws NegativeArraySizeException.
     */
    public static int[] sub(int[] arr, int start, int end) {
	    int len = arr.length;
	    int[] arr2 = new int[(end - start)];
	    if (start < len) {
		if (end <= len) {
		    System.arraycopy(arr, start, arr2, 0, (end - start));
		} else {
		    System.arraycopy(arr, start, arr2, 0, len - start);
		}
	    }
	    return arr2;
    }

    public static long[] sub(long[] arr) {
	    return sub(arr, 1, arr.length);
    }
	
    public static long[] sub(long[] arr, int start) {
	    return sub(arr, start, arr.length);
    }
	
    /**
     * Same slicing for longs, with positions past the source left 0.
     */
    public static long[] sub(long[] arr, int start, int end) {
	    int len = arr.length;
	    long[] arr2 = new long[(end - start)];
	    if (start < len) {
		if (end <= len) {
		    System.arraycopy(arr, start, arr2, 0, (end - start));
		} else {
		    System.arraycopy(arr, start, arr2, 0, len - start);
		}
	    }
	    return arr2;
    }

    public static double[] sub(double[] arr) {
	    return sub(arr, 1, arr.length);
    }
	
    public static double[] sub(double[] arr, int start) {
	    return sub(arr, start, arr.length);
    }
	
    /**
     * Same slicing for doubles, with positions past the source left 0.0.
     */
    public static double[] sub(double[] arr, int start, int end) {
	    int len = arr.length;
	    double[] arr2 = new double[(end - start)];
	    if (start < len) {
		if (end <= len) {
		    System.arraycopy(arr, start, arr2, 0, (end - start));
		} else {
		    System.arraycopy(arr, start, arr2, 0, len - start);
		}
	    }
	    return arr2;
    }

    public static boolean[] sub(boolean[] arr) {
	    return sub(arr, 1, arr.length);
    }
	
    public static boolean[] sub(boolean[] arr, int start) {
	    return sub(arr, start, arr.length);
    }
	
    /**
     * Same slicing for booleans, with positions past the source left false.
     */
    public static boolean[] sub(boolean[] arr, int start, int end) {
	    int len = arr.length;
	    boolean[] arr2 = new boolean[(end - start)];
	    if (start < len) {
		if (end <= len) {
		    System.arraycopy(arr, start, arr2, 0, (end - start));
		} else {
		    System.arraycopy(arr, start, arr2, 0, len - start);
		}
	    }
	    return arr2;
    }
}
