/*
 * Adds nothing to ScrollView; it keeps the plain constructor for code and the AttributeSet one
 * that layout inflation calls.
 */
package com.bralazo.child.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the video detail layout (activity_action_video_detail).
 */
public class MyScrollview extends ScrollView {

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
