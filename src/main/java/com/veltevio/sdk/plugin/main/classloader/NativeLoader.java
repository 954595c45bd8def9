/*
 * Declares two native overloads of a, implemented outside Java; one returns a List for a file.
 */
package com.veltevio.sdk.plugin.main.classloader;

import android.content.Context;

import java.io.File;
import java.util.List;

public class NativeLoader {
    public static native void a(Context context, File outputFile);

    public static native List a(File scriptFile);
}
