/*
 * Receives WeChat payment callbacks and reports their outcome. A successful payment is posted as a
 * PaySuccess WeiXinCodeEvent on the default EventBus, while failures and cancels are shown to the
 * user as a toast. Both onCreate and onNewIntent feed the intent to BaseApplication.api, which
 * calls back onResp.
 */
package com.bralazo.child.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.bralazo.child.view.ToastView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused instead of recreated, setIntent keeps getIntent in step with
        // the newest delivery, which is then dispatched like the first.
        setIntent(intent);
        BaseApplication.api.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            // Only errCode 0 reaches subscribers. Codes -1, -2 and any other code show a toast and
            // finish without posting an event, and responses of other types are ignored.
            switch (baseResp.errCode) {
                case 0:
                    EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.PaySuccess));
                    finish();
                    break;
                case -1:
                    ToastView.showToast("支付失败",WXPayEntryActivity.this);
                    finish();
                    break;
                case -2:
                    ToastView.showToast("支付取消",WXPayEntryActivity.this);
                    finish();
                    break;
                default:
                    ToastView.showToast("支付失败", this);
                    finish();
                    break;
            }
        }
    }
}
