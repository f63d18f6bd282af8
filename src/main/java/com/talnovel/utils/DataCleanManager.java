/*
 * Deletes the app's WebView databases and WebView cache folders; entries that do not exist are
 * skipped.
 */
package com.talnovel.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /** Deletes the WebView databases and the WebView cache folders. */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    /**
     * Depth first: children go before their directory, since a directory deletes only when empty;
     * failed deletions are ignored.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
