/*
 * Logs info messages to logcat under the tag "slot".
 */
package com.jalrimex.slot.common.utils;

import android.util.Log;

public class SLog {
    public static void i(String msg) {
        Log.i("slot", msg);
    }
}
