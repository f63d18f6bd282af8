/*
 * Receives JPush SDK broadcasts and branches on the intent action. A registration-ID action is
 * read and ignored, and custom messages are logged with their extra JSON printed. A tapped
 * notification's extra JSON is turned into a MainActivity launch carrying four link fields.
 * Connection changes and any other actions are only logged. The tapped-notification path repeats
 * the parsing and launch steps of HappyChildPushBroadCastReceiver, so both receivers expect the
 * same JSON keys.
 */
package com.bralazo.child.push;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bralazo.child.activity.MainActivity;
import com.talnovel.utils.StackUtils;

import org.json.JSONObject;

/**
 * 极光推送监听者
 *
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";
    private NotificationManager mNotificationManager;
    private static int NOTIFICATIONID = 0;
    private android.support.v4.app.NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first matching action branch runs; actions not listed fall through to the last
        // branch and are logged.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册 ID 读取后未使用
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // The payload comes from EXTRA_EXTRA; an empty or absent string ends handling before
            // the stack manager is called.
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (TextUtils.isEmpty(json))
                return;
            // All four keys must be present. getString throws on a missing key, the catch swallows
            // it, and no activity starts.
            try {
                JSONObject jsonObject = new JSONObject(json);
                String urlpageid = jsonObject.getString("urlpageid");
                String urlpkid = jsonObject.getString("urlpkid");
                String url = jsonObject.getString("url");
                String appop = jsonObject.getString("appop");

                StackUtils.getStackManager().popTopActivitys(MainActivity.class);
                Intent mIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required when starting an activity from a receiver context;
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("urlpageid", urlpageid);
                mIntent.putExtra("urlpkid", urlpkid);
                mIntent.putExtra("url", url);
                mIntent.putExtra("appop", appop);
                context.startActivity(mIntent);
            } catch (Exception e) {}
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // false is the fallback when the extra is absent, so a missing flag is logged as a
            // disconnect.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印自定义消息的附加数据
    private void processCustomMessage(Context context, Bundle bundle) {
        // Only the extra JSON is printed to standard output; onReceive logs the message body
        // before this call.
        String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        System.out.println(json+"--json");
    }

    @SuppressLint("NewApi")
    private void genericNotificationStyle(Context context, String title, String detail,
                                          String subtitle, JSONObject jsonObject,
                                          JSONObject jsonObject2, JSONObject jsonObject3, boolean isRichpush, final String tag) {
    }

}
