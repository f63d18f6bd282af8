/*
 * Reacts to a broadcast carrying a JSON string extra named "json": it reads four link fields from
 * it and opens MainActivity with those fields as string extras, after calling StackUtils' stack
 * manager with MainActivity as the target.
 */
package com.bralazo.child.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralazo.child.activity.MainActivity;
import com.talnovel.utils.StackUtils;

import org.json.JSONObject;

/**
 * 推送广播监听者
 *
 */
public class HappyChildPushBroadCastReceiver extends BroadcastReceiver {

    /**
     * 解析推送数据并打开主页
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("json");
        if (TextUtils.isEmpty(json))
            return;
        // getString throws when any of the four keys is absent, so a payload missing one ends in
        // the empty catch and nothing is opened.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String urlpageid = jsonObject.getString("urlpageid");
            String urlpkid = jsonObject.getString("urlpkid");
            String url = jsonObject.getString("url");
            String appop = jsonObject.getString("appop");

            StackUtils.getStackManager().popTopActivitys(MainActivity.class);
            Intent mIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP reuses
            // an existing MainActivity and drops the activities above it.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("urlpageid", urlpageid);
            mIntent.putExtra("urlpkid", urlpkid);
            mIntent.putExtra("url", url);
            mIntent.putExtra("appop", appop);
            context.startActivity(mIntent);
        } catch (Exception e) {}
    }

}
