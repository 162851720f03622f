package cn.galladex.deep.seek.lib.core;

import java.util.Collection;

/**
 * Stand-in for the support library (stubs/): collection checks.
 */
public class CollUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
