/*
 * Every method opens the same private file by NAME; writes go through apply, so they return before
 * the data reaches disk, while reads in the same process already see the new value.
 */
package com.bralazo.child.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (token, account, first run, city data) in one preferences file.
 */
public class SavePreference {

    private static final String NAME = "bralazo_child";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static String getStr(Context context, String key) {
        // A missing key reads as "", so callers cannot tell an absent value from a saved empty
        // one.
        return get(context).getString(key, "");
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return get(context).getBoolean(key, true);
    }
}
