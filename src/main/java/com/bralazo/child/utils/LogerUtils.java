/*
 * Every debug overload checks IS_DEBUG at call time, so setting the public flag switches logging
 * on or off at once; DEBUG_LOG is not read here.
 */
package com.bralazo.child.utils;

import android.util.Log;

/**
 * Debug logging of the app, switched off with IS_DEBUG.
 */
public class LogerUtils {

    public static boolean IS_DEBUG = false;
    public static boolean DEBUG_LOG = false;

    private static final String TAG = "bralazo";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (IS_DEBUG) {
            // String.valueOf logs a null message as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg, Throwable tr) {
        if (IS_DEBUG) {
            Log.d(TAG, String.valueOf(msg), tr);
        }
    }
}
