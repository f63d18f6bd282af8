package com.loveplusplus.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the AutoUpdate library (com.loveplusplus.update, not served by any registry).
 * {@link #checkForDialog} fetches the given URL, which answers
 * {@code {"versionCode":int,"url":"<apk>","updateMessage":"…"}}; when versionCode is above the
 * installed one a dialog shows the message and "立即更新" hands the APK address to the system to
 * download. Otherwise a toast says the app is up to date, or that the check failed.
 */
public class UpdateChecker {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void checkForDialog(final Context context, final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful()) {
                            body = response.body().string();
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    Log.w("UpdateChecker", "update check failed: " + url, e);
                }
                final String reply = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onReply(context, reply);
                    }
                });
            }
        }, "update-checker").start();
    }

    private static void onReply(final Context context, String reply) {
        int versionCode;
        final String apkUrl;
        String message;
        try {
            JSONObject json = new JSONObject(reply);
            versionCode = json.getInt("versionCode");
            apkUrl = json.getString("url");
            message = json.optString("updateMessage");
        } catch (Exception e) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (versionCode <= AppUtils.getVersionCode(context)) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "无法下载新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
