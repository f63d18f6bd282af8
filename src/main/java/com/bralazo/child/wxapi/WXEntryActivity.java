/*
 * Receives WeChat SDK callbacks for login authorization and sharing, and turns each response into
 * a WeiXinCodeEvent on the default EventBus. onCreate hands the launching intent to the shared
 * BaseApplication.api, which parses it and calls onResp on this activity. onResp posts the outcome
 * and closes the activity, so callers learn the result only through the event.
 */
package com.bralazo.child.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the handler is what routes the parsed response into onResp below.
        BaseApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied authorization, communication errors and unknown codes all post Failure, and only
        // a user cancel posts Cancel, so subscribers can tell a deliberate back-out from an error.
        switch ( resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.Failure));
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.Cancel));
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.Failure));
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A successful response of type 2 is reported as ShareSuccess with no code; any
                // other successful response is cast to SendAuth.Resp and its code is forwarded
                // with LoginSuccess.
                if (2 == resp.getType()) {
                    EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.ShareSuccess));
                    finish();
                    return;
                } else {
                    String code = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.LoginSuccess, code));
                    finish();
                }
                break;
            default:
                EventBus.getDefault().post(new WeiXinCodeEvent(WeiXinCodeEvent.AuthorizationState.Failure));
                finish();
                break;
        }
        finish();
    }

}
