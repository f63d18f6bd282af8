package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK (no registry serves it): the app's calls work, but no push
 * server is reached, so no push arrives unless a test broadcasts one.
 */
public class JPushInterface {

    private static boolean debugMode;
    private static Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
