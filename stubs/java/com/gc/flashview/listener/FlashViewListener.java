package com.gc.flashview.listener;

import android.content.Context;

import com.gc.flashview.FlashBeanMode;

import java.util.List;

/**
 * Stand-in for the FlashView library's click listener (com.gc.flashview, not served by any
 * registry): told which page of the slide show was tapped.
 */
public interface FlashViewListener {
    void onClick(Context context, int position, List<? extends FlashBeanMode> origin);
}
