/*
 * Each method reads the current DisplayMetrics of the context's resources, so results follow
 * configuration changes.
 */
package com.bralazo.child.utils;

import android.content.Context;

/**
 * Screen density and size.
 */
public class DensityUtils {

    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
