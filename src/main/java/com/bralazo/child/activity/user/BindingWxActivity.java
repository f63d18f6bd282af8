/*
 * Lets the signed-in user link a WeChat account to their profile, or skip doing so. Tapping the
 * bind button sends a SendAuth request through the shared BaseApplication.api. The answer comes
 * back later as a WeiXinCodeEvent on EventBus, which reaches this activity because it registers in
 * setRootView and unregisters in onDestroy. A usable code is posted with the session token to the
 * bind endpoint. On success the activity broadcasts UpdateUserInfoEvent and finishes with
 * RESULT_OK.
 */
package com.bralazo.child.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponseByCode;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.event.UpdateUserInfoEvent;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.bralazo.child.event.base.BaseEvent;
import com.bralazo.child.view.TitleBarView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 功能:绑定微信
 */
public class BindingWxActivity extends BaseActivity {

    private TitleBarView tbvTitleBar;
    private TextView tvJumpOverBtn, tvBindWxBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bindweixin_layout);
        // Registering here means the activity is subscribed before the user can tap bind, so the
        // event that arrives after returning from WeChat reaches this instance.
        EventBus.getDefault().register(this);//注册事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setRootView; without it the bus would still hold the
        // destroyed activity as a subscriber.
        EventBus.getDefault().unregister(this);//注销事件
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTvBarTitle(getString(R.string.title_bindingwx));

        tvJumpOverBtn = (TextView) findViewById(R.id.tv_JumpOverBtn, true);
        tvBindWxBtn = (TextView) findViewById(R.id.tv_BindWxBtn, true);

        //判断是绑定微信，还是跳过就可以了
        if (getIntent().getBooleanExtra(StringConfig.TypeKey, false)) {
            //如果为真，那么就是设置微信ID，那么就不需要显示跳过按钮了
            tvJumpOverBtn.setVisibility(View.GONE);
        }
    }

    //接收到分线程发送过来的数据
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // Every BaseEvent is delivered here, but only WeiXinCodeEvent is handled. The progress
        // shown when the request was sent is dismissed whatever the authorization state.
        if (event instanceof WeiXinCodeEvent) {//微信返回
            dismissNetWorkState();
            WeiXinCodeEvent weiXinEvent = (WeiXinCodeEvent) event;
            if (weiXinEvent.getAuthorizationState() == WeiXinCodeEvent.AuthorizationState.LoginSuccess) {
                String loginCode = weiXinEvent.getLoginCode();
                // A null or empty code ends the flow silently: no request is made and no message
                // is shown.
                if (loginCode != null && loginCode.length() > 0) {
                    postBindingWxData(loginCode);
                }
            }
        }
    }

    /**
     * 功能: 绑定微信
     */
    private void postBindingWxData(String code) {
        // The indicator stays up until one of the three callbacks below dismisses it.
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.CodeKey, code);
        postData(WebConfig.BindingWxUrl, map, new NetWorkResponseByCode() {
            @Override
            public void successResponse(String msg, int resultCode) {
                //更新个人资料
                EventBus.getDefault().post(new UpdateUserInfoEvent());

                dismissNetWorkState();
                showToast(msg);
                //设置返回值，然后结束就OK
                Intent intent = new Intent();
                // The intent carries no extras; callers learn only that binding succeeded.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failResponse(JSONObject json, String msg, int resultCode) {
                dismissNetWorkState();
                showToast(msg);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_JumpOverBtn://跳过

                // Finishing without setResult leaves the default RESULT_CANCELED, which tells the
                // caller that nothing was bound.
                finish();
                break;
            case R.id.tv_BindWxBtn://绑定微信

                // The indicator covers the switch to the WeChat app. It is dismissed when the
                // reply event arrives, or at once if the request cannot be sent.
                showNetWorkState(getString(R.string.msg_openapp));
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // sendReq returns false when the request could not be dispatched, so no event will
                // follow.
                if (!BaseApplication.api.sendReq(req)) {
                    showToast(getString(R.string.msg_err));
                    dismissNetWorkState();
                }
                break;
        }
    }
}
