/*
 * Lets the user pick a payment option and pay for it through WeChat or Alipay. initData reads an
 * optional opid from the intent, marks WeChat as the default method and fetches the option list.
 * The first option is shown at once, all options are offered in a popup, and each choice sets
 * discountId. The pay button posts the chosen option to the server for the selected method and
 * hands the returned order to the matching SDK. On a reported success it shows a toast, returns
 * RESULT_OK and closes. WeChat results come back as EventBus events, and Alipay results come back
 * through a Handler message from a worker thread.
 */
package com.bralazo.child.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.AliPayBean;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.OnLinePayInfo;
import com.bralazo.child.entity.PayResult;
import com.bralazo.child.entity.WxPayBean;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.bralazo.child.event.base.BaseEvent;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.PopUpWindow;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Title:OnLinePayActivity.java
 * Description: 在线支付
 */

public class OnLinePayActivity extends BaseActivity {

    /**
     * Message code that tags Alipay results posted from the pay thread to mHandler; handleMessage
     * acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ImageView ivWxPayState;
    private ImageView ivAliPayState;
    private TextView tvDiscount;
    private TextView tvPayTitle;
    private TextView tvPayInfoContent;
    private TextView tvPayBtn;


    private RelativeLayout rlWxPay;
    private RelativeLayout rlAliPay;
    private PopUpWindow popUpWindow;


    /**
     * Null until the info request succeeds; loadContent reads its option list.
     */
    private OnLinePayInfo.ResultBean payInfo;

    /**
     * 1 means WeChat and 2 means Alipay, matching the two rows in widgetClick; WeChat is the
     * default.
     */
    private int payState = 1;
    /**
     * Replaced in initData by the intent extra, which may be null; every request checks it for
     * null and empty before sending it.
     */
    private String opid = "";
    /**
     * Empty until loadContent selects an option; the pay button will not start a payment while it
     * is null or empty.
     */
    private String discountId = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_onlinepay_layout);
        // Registered here and unregistered in onDestroy, so WeChat result events reach
        // onEventMainThread for as long as the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /* 初始化数据*/
    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_onlinepay));

        rlWxPay = (RelativeLayout) findViewById(R.id.rl_WxPay, true);
        rlAliPay = (RelativeLayout) findViewById(R.id.rl_AliPay, true);
        ivWxPayState = (ImageView) findViewById(R.id.iv_WxPayState, false);
        ivAliPayState = (ImageView) findViewById(R.id.iv_AliPayState, false);
        tvDiscount = (TextView) findViewById(R.id.tv_Discount, false);
        tvPayTitle = (TextView) findViewById(R.id.tv_PayTitle, true);
        tvPayInfoContent = (TextView) findViewById(R.id.tv_PayInfoContent, false);
        tvPayBtn = (TextView) findViewById(R.id.tv_PayBtn, true);

        popUpWindow = new PopUpWindow(this);

        opid = getIntent().getStringExtra(StringConfig.IDKey);

        // Draws the default WeChat selection before any data arrives.
        setPayState();
        getOnLinePayData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        popUpWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int subPosition, String msg) {
                // A position of -1 leaves both the current selection and the popup as they are.
                if (position != -1) {
                    loadContent(position);
                    popUpWindow.dismiss();
                }
            }
        });
    }

    /* 组件触发事件*/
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
            case R.id.tv_PayTitle:
                // The popup is not shown once the activity is finishing.
                if (!isFinishing())
                    popUpWindow.show(v);
                break;
            case R.id.tv_PayBtn:
                // Example: before the info request succeeds, discountId is still empty, so a tap
                // only shows the toast; after loadContent(0) it holds the first option's id, and
                // the chosen method's request runs.
                if (discountId != null && discountId.length() > 0) {
                    switch (payState) {
                        case 1:
                            postWxPayData();
                            break;
                        case 2:
                            postAliPayData();
                            break;
                    }
                } else
                    showToast(getString(R.string.title_payinfoerr));
                break;
        }
    }

    /* 获取子女在线支付数据*/
    private void getOnLinePayData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        if (opid != null && opid.length() > 0)
            map.put(WebConfig.OpidKey, opid);

        postData(WebConfig.PostOnLinePayInfoUrl, map, new Y_NetWorkSimpleResponse<OnLinePayInfo>() {
                    @Override
                    public void successResponse(OnLinePayInfo baseBean) {
                        dismissNetWorkState();
                        if (baseBean.getCode() == WebConfig.successCode) {
                            payInfo = baseBean.getResult();
                            // The first option is selected right away, so discountId is set
                            // without the user opening the popup.
                            loadContent(0);

                            // Popup rows are built in zklist order and labelled with havecount, so
                            // a clicked row's position is also the zklist index that loadContent
                            // uses.
                            List<KeyVal> list = new ArrayList<>();
                            for (int i = 0; i < payInfo.getZklist().size(); i++) {
                                KeyVal keyVal = new KeyVal();
                                keyVal.setKey(payInfo.getZklist().get(i).getHavecount());
                                list.add(keyVal);
                            }
                            popUpWindow.setData(list);
                        } else
                            showToast(baseBean.getMsg());
                    }

                    @Override
                    public void failResponse(JSONObject errorDesc, int errorCode) {
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }
                , OnLinePayInfo.class);
    }

    /* 加载内容*/
    private void loadContent(int position) {
        // Positions past the end of the list are ignored, leaving the previous texts and
        // discountId in place.
        if (position < payInfo.getZklist().size()) {
            tvDiscount.setText(String.valueOf(payInfo.getZklist().get(position).getZks()));
            // The format is filled with the school and class names joined together, the student
            // name, the option's havecount, and its getPriceByyearhalf value followed by 元.
            String desc = String.format(getResources().getString(R.string.title_paycontent), payInfo.getSchoolname() + payInfo.getClassname(), payInfo.getStuname(),
                    payInfo.getZklist().get(position).getHavecount(), payInfo.getZklist().get(position).getPriceByyearhalf() + "元");
            tvPayTitle.setText(payInfo.getZklist().get(position).getHavecount() + "   ￥" + payInfo.getZklist().get(position).getPriceByyearhalf() + "元");
            tvPayInfoContent.setText(desc);
            // The option's id becomes the IDKey value sent with both order requests.
            discountId = String.valueOf(payInfo.getZklist().get(position).getId());
        }
    }

    /* 微信支付结果返回*/
    @Subscribe
    public void onEventMainThread(BaseEvent mEvents) {
        // Only a WeiXinCodeEvent in the PaySuccess state is acted on; other events and states are
        // ignored and show nothing.
        if (mEvents instanceof WeiXinCodeEvent)
            if (((WeiXinCodeEvent) mEvents).getAuthorizationState() == WeiXinCodeEvent.AuthorizationState.PaySuccess) {
                showPaySuccess();
            }
    }

    /* 支付失败*/
    private void showPayFailure() {
        showToast(getString(R.string.title_payfailure));
    }

    /* 支付成功*/
    private void showPaySuccess() {
        showToast(getString(R.string.title_payout));
        // RESULT_OK tells the screen that started this one that payment succeeded, just before
        // this one closes.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**----------------------------------------微信支付-----------------------------------------*/

    /* 发送创建微信订单数据*/
    private void postWxPayData() {
        // Each order request sends the same token and optional opid as the info request, plus the
        // chosen option id.
        showNetWorkState(getString(R.string.msg_createorderinfo));

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        if (opid != null && opid.length() > 0)
            map.put(WebConfig.OpidKey, opid);
        map.put(WebConfig.IDKey, discountId);

        postData(WebConfig.OnLineWxPayUrl, map, new Y_NetWorkSimpleResponse<WxPayBean>() {
                    @Override
                    public void successResponse(WxPayBean baseBean) {
                        dismissNetWorkState();
                        if (WebConfig.successCode == baseBean.getCode()) {
                            // The PayReq is filled from the server's signed fields, and only
                            // packageValue is a fixed string set here. sendReq hands it to WeChat,
                            // and the outcome arrives later as an event, not in this callback.
                            PayReq req = new PayReq();
                            req.appId = baseBean.getResult().getAppid();
                            req.partnerId = baseBean.getResult().getPartnerid();
                            req.prepayId = baseBean.getResult().getPrepayid();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = baseBean.getResult().getNoncestr();
                            req.timeStamp = baseBean.getResult().getTimestamp();
                            req.sign = baseBean.getResult().getSign();
                            BaseApplication.api.sendReq(req);
                        } else
                            showToast(baseBean.getMsg());

                    }

                    @Override
                    public void failResponse(JSONObject errorDesc, int errorCode) {
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }
                , WxPayBean.class);
    }

    /**----------------------------------------支付宝支付-----------------------------------------*/

    /*  创建支付宝支付数据*/
    private void postAliPayData() {
        showNetWorkState(getString(R.string.msg_createorderinfo));

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        if (opid != null && opid.length() > 0)
            map.put(WebConfig.OpidKey, opid);
        map.put(WebConfig.IDKey, discountId);

        postData(WebConfig.OnLineAliPayUrl, map, new Y_NetWorkSimpleResponse<AliPayBean>() {
                    @Override
                    public void successResponse(AliPayBean baseBean) {
                        dismissNetWorkState();
                        if (WebConfig.successCode == baseBean.getCode()) {
                            initAliPay(baseBean.getResult());
                        } else
                            showToast(baseBean.getMsg());
                    }

                    @Override
                    public void failResponse(JSONObject errorDesc, int errorCode) {
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }
                , AliPayBean.class);
    }

    /*  初始化支付宝*/
    private void initAliPay(final String orderInfo) {
        // A null or empty order string ends the flow without a message; the progress indicator has
        // already been hidden.
        if (orderInfo == null)
            return;

        if (orderInfo.isEmpty())
            return;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 runs on the new thread and blocks it until Alipay returns; its result map
                // is sent to mHandler so the UI is touched only from the handler's thread.
                PayTask alipay = new PayTask(OnLinePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogerUtils.debug(result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread's Looper, where the result toast and finish take place.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string decides which of the two paths runs.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showPaySuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showPayFailure();
                    }
                    break;
                }
            }
        }
    };


    /* 设置支付方式*/
    private void setPayState() {
        // Both marks are cleared first so that exactly one shows as chosen for payState 1 or 2.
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
