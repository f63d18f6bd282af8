/*
 * Forwards a tapped push notification to the right screen. Without a user token it opens
 * MainActivity. Otherwise it reads "type" and "val" from the JPush extras JSON and opens message
 * details or a web view. Every path ends in finish().
 */
package com.bralazo.child.activity;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushToActivity extends BaseActivity {

    /**
     * Empty override: this screen shows nothing of its own and only forwards.
     */
    @Override
    public void setRootView() {

    }

    @Override
    public void initData() {
        super.initData();
        // With an empty token, routing is skipped and MainActivity opens instead.
        if (BaseApplication.UserToken.isEmpty()) {
            startAct(MainActivity.class);
            finish();
        } else {
            loadNoticeMsg();
        }
    }

    private void loadNoticeMsg() {
        String EXTRA=getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (EXTRA!=null){
            LogerUtils.debug("接到那的数据:"+EXTRA);
        }
        String type="";
        String val="";
        try {
            // A null EXTRA also throws here, so a notification without extras ends in the catch
            // block.
            JSONObject jsonObject=new JSONObject(EXTRA);
             // optString yields "" for a missing key, so an extras object without "type" matches
             // no branch below and just finishes.
             type=jsonObject.optString("type");
             val=jsonObject.optString("val");
        } catch (Exception e) {
            LogerUtils.debug("Unexpected: extras is not a valid json", e);
            finish(); return; // nothing to route: close rather than stay as a blank screen
        }
        if ("notice".equals(type)){
            Bundle bundle=new Bundle();
            bundle.putString(StringConfig.TypeKey, StringConfig.InMsgVal);
            bundle.putString(StringConfig.IDKey, val);
            startAct(MsgDetailsActivity.class, bundle);
        } else if("repore".equals(type)){
            Bundle bundle=new Bundle();
            Map<String,String> para = new HashMap<>();
            para.put(WebConfig.TokenKey, BaseApplication.UserToken);
            val = AppUtils.GetRequestParameterUtils(val, para);
            bundle.putString(StringConfig.ActivityTitleKey, getString(R.string.title_details));
            bundle.putString(StringConfig.WebUrlKey, val);
            startAct(WebViewActivity.class, bundle);
        }else if("inside_url".equals(type)){
            Bundle bundle=new Bundle();
            Map<String,String> para = new HashMap<>();
            para.put(WebConfig.UtokenKey, BaseApplication.UserToken);
            // The uid parameter is the MD5 of the login account, not the raw account.
            para.put(WebConfig.UidKey, MD5Utils.makeMD5(BaseApplication.LoginAccount));
            val = AppUtils.GetRequestParameterUtils(val, para);
            bundle.putString(StringConfig.WebUrlKey, val);
            startAct(WebViewActivity.class, bundle);
        }else if("url".equals(type)){
            Bundle bundle=new Bundle();
            bundle.putString(StringConfig.WebUrlKey, val);
            startAct(WebViewActivity.class, bundle);
        }
      // Runs after every branch, including an unknown type.
      finish();

    }


}
