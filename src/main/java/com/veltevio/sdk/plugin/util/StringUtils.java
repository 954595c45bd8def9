/*
 * String checks: isEmpty counts null and length 0 as empty, while isBlank also counts
 * whitespace-only text, such as three spaces, as blank.
 */
package com.veltevio.sdk.plugin.util;

public class StringUtils {
    public static native int a(String first, String second);

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
