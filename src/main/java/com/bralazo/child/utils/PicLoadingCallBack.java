package com.bralazo.child.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * The outcome of PicLoadingUtils.initImageLoader(url, view, callback).
 */
public interface PicLoadingCallBack {

    void onComplete(Bitmap bitmap);

    /**
     * failReason is the image loader's account of why the load failed.
     */
    void onError(FailReason failReason);
}
