/*
 * Tops up the account by an amount the user types, paid through WeChat Pay or Alipay depending on
 * payState. The amount field is checked on every edit and cut to at most two decimal places. The
 * pay button posts the amount to the server. The server returns either signed WeChat request
 * fields, which go to the WeChat API, or an Alipay order string, which PayTask runs on a worker
 * thread. Alipay results come back through mHandler on the main thread, and WeChat results arrive
 * as an EventBus event. Success on either path ends in showPaySuccess, which returns RESULT_OK and
 * closes the screen.
 */
package com.bralazo.child.activity.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.AliPayBean;
import com.bralazo.child.entity.PayResult;
import com.bralazo.child.entity.WxPayBean;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.bralazo.child.event.base.BaseEvent;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.CreateItemView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    /**
     * Message code that marks an Alipay result posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private RelativeLayout rlWxPay;
    private RelativeLayout rlAliPay;
    private ImageView ivWxPayState;
    private ImageView ivAliPayState;
    private CreateItemView civAmount;
    private TextView tvPayBtn;

    /**
     * Selected method: 1 for WeChat Pay, 2 for Alipay. It starts at 1, so WeChat is shown as
     * chosen when the screen opens.
     */
    private int payState = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPaySuccess();
                    } else {
                        // Any other status only shows the failure toast and keeps the screen open.
                        showPayFailure();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recharge_layout);
        // Registration happens here and the matching unregister in onDestroy, so WeChat pay events
        // reach this screen only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_recharge));

        rlWxPay = (RelativeLayout) findViewById(R.id.rl_WxPay, true);
        rlAliPay = (RelativeLayout) findViewById(R.id.rl_AliPay, true);
        ivWxPayState = (ImageView) findViewById(R.id.iv_WxPayState, false);
        ivAliPayState = (ImageView) findViewById(R.id.iv_AliPayState, false);
        civAmount = (CreateItemView) findViewById(R.id.civ_Amount,false);
        civAmount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tvPayBtn = (TextView) findViewById(R.id.tv_PayBtn, true);

        setPayState();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        civAmount.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the field is checked and trimmed as the user types.
                checkAmount(s.toString(),civAmount);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks that content parses as a number and keeps at most two digits after the point, storing
     * true or false in the view's tag. For example, "12.345" has the point at index 2 and a length
     * of 6; since 6 - 2 = 4 > 3, the text becomes substring(0, 5) = "12.34" and the cursor moves
     * to the end. An empty string returns early and leaves the tag unchanged.
     */
    private void checkAmount(String content, CreateItemView civ) {
        try {
            if (content.length() == 0) {
                return;
            }
            if (civ == null) {
                return;
            }
            // The parsed value is discarded; this line is there for its exception. Text that is
            // not a number throws, and the catch sets the tag to false and shows the error toast.
            Double.valueOf(content);
            int index = content.indexOf(".");
            // index > 0 skips a leading point, so ".123" is not cut.
            if (index > 0) {
                if ((content.length() - index) > 3) {//需要进行截取处理
                    civ.setText(content.substring(0, index + 3));//截取指定的小数位数
                    civ.setSelection(civ.getText().toString().length());//光标移到末尾
                }
            }
            civ.setTag(true);
        } catch (Exception ex) {
            civ.setTag(false);
            showToast(getString(R.string.msg_inputamounterr));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_WxPay:
                payState = 1;
                setPayState();
                break;
            case R.id.rl_AliPay:
                payState = 2;
                setPayState();
                break;
            case R.id.tv_PayBtn:
                // Only emptiness is checked here before the order request goes out.
                if (civAmount.getEtContent().isEmpty()){
                    showToast(civAmount.getEtHint());
                    return;
                }
                switch (payState){
                    case 1:
                        postWxPayData();
                        break;
                    case 2:
                        postAliPayData();
                        break;
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof WeiXinCodeEvent) {
            // Only PaySuccess finishes the screen; any other authorization state leaves it open.
            if (((WeiXinCodeEvent) event).getAuthorizationState() == WeiXinCodeEvent.AuthorizationState.PaySuccess) {
                showPaySuccess();
            }
        }
    }

    private void showPayFailure() {
        showToast(getString(R.string.title_payfailure));
    }

    private void showPaySuccess() {
        showToast(getString(R.string.title_payout));
        Intent intent = new Intent();
        // The result intent carries no extras; RESULT_OK alone tells the caller the payment went
        // through.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void postWxPayData() {
        showNetWorkState(getString(R.string.msg_createorderinfo));
        Map<String,String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        param.put(WebConfig.AmountKey,civAmount.getText());

        postData(WebConfig.PostWxPayUrl,param,new Y_NetWorkSimpleResponse<WxPayBean>(){
            @Override
            public void successResponse(WxPayBean wxPayBean) {
                dismissNetWorkState();
                if (WebConfig.successCode == wxPayBean.getCode()) {
                    // The server supplies every signed field; packageValue is the fixed value the
                    // WeChat SDK expects for app payments.
                    PayReq request = new PayReq();
                    request.appId = wxPayBean.getResult().getAppid();
                    request.partnerId = wxPayBean.getResult().getPartnerid();
                    request.prepayId = wxPayBean.getResult().getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = wxPayBean.getResult().getNoncestr();
                    request.timeStamp = wxPayBean.getResult().getTimestamp();
                    request.sign = wxPayBean.getResult().getSign();
                    // sendReq hands off to WeChat; the outcome arrives later as a WeiXinCodeEvent
                    // in onEventMainThread, not in this callback.
                    BaseApplication.api.sendReq(request);
                }else{
                    showToast(wxPayBean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject json, int errno) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },WxPayBean.class);
    }

    private void postAliPayData() {
        showNetWorkState(getString(R.string.msg_createorderinfo));
        Map<String,String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        param.put(WebConfig.AmountKey,civAmount.getText());

        postData(WebConfig.PostAliPayUrl,param,new Y_NetWorkSimpleResponse<AliPayBean>(){
            @Override
            public void successResponse(AliPayBean aliPayBean) {
                dismissNetWorkState();
                if (WebConfig.successCode == aliPayBean.getCode()) {
                    initAliPay(aliPayBean.getResult());
                }else{
                    showToast(aliPayBean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject json, int errno) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },AliPayBean.class);
    }

    private void initAliPay(final String orderInfo) {
        // A null or empty order string from the server starts no payment and shows no message.
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.isEmpty()) {
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                // Passing true lets the SDK show its loading indicator.
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogerUtils.debug(result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the result back to the main thread for handling.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setPayState() {
        // Both icons are reset first so that exactly one shows as chosen; a payState other than 1
        // or 2 would leave both unchosen.
        ivWxPayState.setImageResource(R.mipmap.unchoose);
        ivAliPayState.setImageResource(R.mipmap.unchoose);
        switch (payState) {
            case 1:
                ivWxPayState.setImageResource(R.mipmap.choose);
                break;
            case 2:
                ivAliPayState.setImageResource(R.mipmap.choose);
                break;
        }
    }
}
