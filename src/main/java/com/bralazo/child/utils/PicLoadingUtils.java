/*
 * Static helpers that load images through the shared ImageLoader singleton, always with the
 * display options held in BaseApplication, so that singleton must already be initialised. Every
 * overload returns at once on a null or empty path, leaving the target view untouched. The first
 * binds the image to an ImageView. The second hands the result or failure to a PicLoadingCallBack.
 * The third loads without binding to a view, drives a progress bar and shows a toast on failure. A
 * fourth helper only blocks until a file is loaded.
 */
package com.bralazo.child.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载工具
 */

public class PicLoadingUtils {

    public static void initImageLoader(String imagePath, final ImageView imageView){
        // A null or empty path returns before any load, so the ImageView keeps whatever it showed
        // before.
        if(imagePath == null || TextUtils.isEmpty(imagePath)){
            return;
        }
        ImageLoader.getInstance().displayImage(imagePath, imageView, BaseApplication.options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }
            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason failReason) {
            }
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                // The bitmap is also set explicitly on the captured ImageView when loading
                // completes, in addition to the binding done by displayImage.
                imageView.setImageBitmap(loadedImage);
            }
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
    }

    /**
     * Nothing is loaded at all when the callback is null. Start and cancellation events are not
     * forwarded to it; only completion (with the bitmap) and failure (with the reason) are.
     */
    public static void initImageLoader(String url,final ImageView imageView, final PicLoadingCallBack picLoadingCallBack){
        if(url == null || TextUtils.isEmpty(url)){
            return;
        }
        if(picLoadingCallBack != null){
            ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason failReason) {
                    picLoadingCallBack.onError(failReason);
                }
                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                    picLoadingCallBack.onComplete(loadedImage);
                }
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
        }

    }

    /**
     * Blocks the calling thread until the image is loaded and does not pass
     * BaseApplication.options; the returned Bitmap is not kept.
     */
    public static void loadImageSync(String fileName){
        ImageLoader.getInstance().loadImageSync(fileName);
    }
    /**
     * loadImage does not bind a view, so the listener's View argument is not this ImageView; the
     * bitmap reaches imageView only through onLoadingComplete. The progressBar may be null, but
     * imageView is used unchecked.
     */
    public static void initImageLoader(final Context context, String imagePath, final ImageView imageView, final ProgressBar progressBar){

        if(imagePath == null || TextUtils.isEmpty(imagePath)){
            return;
        }
        ImageLoader.getInstance().loadImage(imagePath, BaseApplication.options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                // The bar is shown when loading starts, and each terminal callback (failed,
                // complete, cancelled) sets it to GONE so it never stays visible.
                if(progressBar != null){
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason failReason) {
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
                // Failure also shows a toast using the passed Context; cancellation only hides the
                // bar.
                ToastView.showToast("图片预览失败",context);
            }
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
                imageView.setImageBitmap(loadedImage);
            }
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
