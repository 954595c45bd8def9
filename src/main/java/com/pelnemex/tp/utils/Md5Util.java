package com.pelnemex.tp.utils;

import com.veltevio.sdk.plugin.util.Md5Utils;

public class Md5Util {
    /** Lowercase hex MD5, as Md5Utils computes it. */
    public static String getmd5(String text) {
        return Md5Utils.a(text);
    }
}
