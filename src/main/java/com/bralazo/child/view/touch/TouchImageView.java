package com.bralazo.child.view.touch;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * ImageView that zooms with a pinch or a double tap and pans while zoomed (PhotoView does the
 * gestures).
 */
public class TouchImageView extends PhotoView {

    /**
     * Both constructors pass straight through. The second is the one used when inflating from XML.
     */
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
