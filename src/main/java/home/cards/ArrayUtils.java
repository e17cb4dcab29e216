/*
 * Reports array lengths with null counted as zero, so both isEmptyArray overloads treat a null
 * array as empty. getLength reads the length of any array type reflectively.
 */
package home.cards;

import java.lang.reflect.Array;

public class ArrayUtils {

    public static boolean isEmptyArray(Object[] array) {
        return getLength(array) == 0;
    }

    public static boolean isEmptyArray(int[] array) {
        return getLength(array) == 0;
    }

    public static int getLength(Object obj) {
        return obj == null ? 0 : Array.getLength(obj);
    }
}
