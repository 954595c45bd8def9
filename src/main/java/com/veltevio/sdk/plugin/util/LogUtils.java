/*
 * Routes log lines to logcat and to a file writer, each behind a static switch, and both switches
 * start off. File writes run as FileLogTask jobs on a three-thread pool that is created on first
 * use. Separate lines may therefore run concurrently and finish in any order.
 */
package com.veltevio.sdk.plugin.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {
    private static boolean logcatEnabled = false;
    private static boolean fileLogEnabled = false;
    private static boolean debugEnabled = true;
    private static ExecutorService executor = null;

    public static native void a(String tag);

    public static void logInfo(String tag, String msg) {
        if(LogUtils.logcatEnabled) {
            Log.i(tag, msg);
        }

        if(LogUtils.fileLogEnabled) {
            // The info, warn and error methods all hand the same tag and message to the file
            // writer. No level marker is added here.
            LogUtils.writeAsync(tag, msg);
        }
    }

    public static void setFileLogEnabled(boolean enabled) {
        LogUtils.fileLogEnabled = enabled;
    }

    public static void logError(String tag, String msg) {
        if(LogUtils.logcatEnabled) {
            Log.e(tag, msg);
        }

        if(LogUtils.fileLogEnabled) {
            LogUtils.writeAsync(tag, msg);
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        LogUtils.debugEnabled = enabled;
    }

    public static void logWarn(String tag, String msg) {
        if(LogUtils.logcatEnabled) {
            Log.w(tag, msg);
        }

        if(LogUtils.fileLogEnabled) {
            LogUtils.writeAsync(tag, msg);
        }
    }

    public static native String d(String msg, String param);

    /**
     * The method is synchronized so that two concurrent first callers can't both create a pool.
     */
    public static synchronized void writeAsync(String tag, String msg) {
        if(LogUtils.executor == null) {
            LogUtils.executor = Executors.newFixedThreadPool(3);
        }

        LogUtils.executor.execute(new FileLogTask(tag, msg));
    }
}
