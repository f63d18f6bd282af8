package com.talnovel.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes in pixels: dp conversion and fractions of the screen width or height.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive sizes to the nearest pixel: 3dp at density 1.5 is 4.5, giving
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The given fraction of the screen width, in pixels. */
    public static int getWidthRate(Context context, float rate) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Truncates: 1080px wide at rate 0.33 is 356.4, giving 356.
        return (int) (dm.widthPixels * rate);
    }

    /** The given fraction of the screen height, in pixels. */
    public static int getHeightRate(Context context, float rate) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels * rate);
    }
}
