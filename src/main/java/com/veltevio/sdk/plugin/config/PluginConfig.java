/*
 * The static block resolves all three folders once, on the class's first use, through
 * ApplicationHolder.a(); getDir creates any missing folder. ApplicationHolder must already hold a
 * context before this class loads.
 */
package com.veltevio.sdk.plugin.config;

import android.content.Context;

import com.veltevio.sdk.plugin.util.ApplicationHolder;

/**
 * Folders of the plugin loader, under the application's private storage.
 */
public class PluginConfig {
    public static String APK_DIR;
    public static String DEX_DIR;
    public static String nativeLibraryDir;

    static {
        Context context = ApplicationHolder.a();
        APK_DIR = context.getDir("gp_plugin_apk", Context.MODE_PRIVATE).getAbsolutePath();
        DEX_DIR = context.getDir("gp_plugin_dex", Context.MODE_PRIVATE).getAbsolutePath();
        nativeLibraryDir = context.getDir("gp_plugin_lib", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
