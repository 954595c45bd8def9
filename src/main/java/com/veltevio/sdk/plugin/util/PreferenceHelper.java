/*
 * Stores and reads string values in SharedPreferences, by default in the file named by
 * DEFAULT_PREFS_NAME. The preferences come from the Application that ApplicationHolder.a returns.
 * Each call fetches them again and stores the result in a static field, which nothing in this
 * class reads back.
 */
package com.veltevio.sdk.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static String DEFAULT_PREFS_NAME;
    private static SharedPreferences prefs;

    static {
        PreferenceHelper.DEFAULT_PREFS_NAME = "GPUSER";
    }

    public PreferenceHelper() {
        super();
    }

    private static SharedPreferences getDefaultPrefs() {
        return PreferenceHelper.getPrefs(PreferenceHelper.DEFAULT_PREFS_NAME);
    }

    public static SharedPreferences getPrefs(String prefsName) {
        synchronized(PreferenceHelper.class) {
            // MODE_MULTI_PROCESS asks Android to reload the file when another process has changed
            // it. The lock covers only this fetch and the field write.
            PreferenceHelper.prefs = ApplicationHolder.a().getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
            return PreferenceHelper.prefs;
        }
    }

    public static boolean saveString(String key, String val) {
        SharedPreferences.Editor editor = PreferenceHelper.getDefaultPrefs().edit();
        editor.putString(key, val);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static String getString(String key) {
        return PreferenceHelper.getStringWithDefault(key, "");
    }

    public static String getStringFromPrefs(String prefsName, String key) {
        return PreferenceHelper.getPrefs(prefsName).getString(key, "");
    }

    public static String getStringWithDefault(String key, String defVal) {
        return PreferenceHelper.getDefaultPrefs().getString(key, defVal);
    }
}
