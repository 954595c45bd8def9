/*
 * Declares two native methods implemented outside Java, and exposes a public static HashMap shared
 * process-wide without synchronization.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class NativeCache {
    public static native void a(Context context, File file);

    private static native void a(File file);

    public static Map cache = new HashMap();
}
