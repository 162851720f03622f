package cn.galladex.deep.seek.lib.core;

/**
 * Stand-in for the support library (stubs/): string helpers.
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Fills ${key} in text with value; a null text stays null.
     */
    public static String replace(String text, String key, String value) {
        return text == null ? null : text.replace("${" + key + "}", value == null ? "" : value);
    }
}
