/*
 * Path helpers; the only Java logic is a private check of whether a path fits a pattern.
 */
package com.veltevio.sdk.plugin.util;

import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    public native static PathResult a(File file, String first, String second, boolean flag);

    // a pattern ending with the separator matches as a prefix, otherwise exactly
    private static boolean isPathMatch(String path, String pattern) {
        // A null or empty pattern matches any path. For example, pattern /a/ accepts /a/b, while
        // pattern /a accepts only /a itself.
        boolean patternMatch = true;
        if(!TextUtils.isEmpty(pattern)) {
            if(pattern.endsWith(File.separator)) {
                if(!path.startsWith(pattern)) {
                    patternMatch = false;
                }
            }
            else if((!pattern.endsWith(File.separator)) && (!path.equals(pattern))) {
                patternMatch = false;
            }
        }

        return patternMatch;
    }
}
