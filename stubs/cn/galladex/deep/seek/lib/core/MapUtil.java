package cn.galladex.deep.seek.lib.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library (stubs/): map helpers; every map made here is mutable.
 */
public class MapUtil {

    public static <K, V> Map<K, V> of() {
        return new HashMap<>();
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Map<K, V> newHashMapWithExpectedSize(int size) {
        return new HashMap<>(size);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
