/*
 * Logs info messages to logcat under the tag "tp".
 */
package com.pelnemex.tp.utils;

import android.util.Log;

public class SLog {
    public static void i(String msg) {
        Log.i("tp", msg);
    }
}
