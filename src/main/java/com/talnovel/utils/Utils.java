package com.talnovel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The one shared progress dialog of the old screens: a request shows it, its callback closes it.
 */
public class Utils {
    private static ProgressDialog progressDialog;

    public static void startProgressDialog(Context context, String msg, boolean cancelable) {
        // One dialog at a time: the previous one is closed first, even when no new one is shown.
        stopProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /** Closes the dialog; callable from any thread (the dismissal runs on the main thread). */
    public static void stopProgressDialog() {
        // Dialog calls belong on the main thread; other threads repost this call there and return
        // before it runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    stopProgressDialog();
                }
            });
            return;
        }
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window of a finished activity is already gone
            }
            // Cleared even when dismiss failed, so the next start begins fresh.
            progressDialog = null;
        }
    }
}
