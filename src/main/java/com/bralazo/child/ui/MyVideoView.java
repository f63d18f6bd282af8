/*
 * Adds nothing to VideoView; it keeps the plain constructor for code and the AttributeSet one that
 * layout inflation calls.
 */
package com.bralazo.child.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView of the video detail layout (activity_action_video_detail).
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
