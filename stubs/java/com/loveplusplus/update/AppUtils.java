package com.loveplusplus.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the AutoUpdate library (com.loveplusplus.update, not served by any registry): the
 * installed app's version code.
 */
public class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
