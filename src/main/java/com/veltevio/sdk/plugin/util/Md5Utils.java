package com.veltevio.sdk.plugin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class Md5Utils {
    /**
     * Returns an empty string for a null or missing file or for any failure while hashing.
     * Failures are only logged as warnings.
     */
    public static String md5OfFile(File file) {
        String md5 = "";
        if(file != null && file.exists()) {
            try {
                md5 = Md5Utils.a(new FileInputStream(file));
            }
            catch(Exception e) {
                LogUtils.logWarn("MD5Helper", e.toString());
            }
        }

        return md5;
    }

    public static native String a(InputStream stream);

    public static native String a(String text);
}
