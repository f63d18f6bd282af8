package com.bralazo.child.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Hands an order that the server prepared to the Alipay SDK ({@link PayTask}) or to the WeChat
 * SDK ({@link IWXAPI#sendReq}) and reports what the SDK answers to an {@link onPayListener}.
 */
public class EasyPay {

    public static final String PAY_ALIPAY = "alipay";
    public static final String PAY_WEIXIN = "weixin";

    /** Alipay's result codes: paid, and cancelled by the user. */
    private static final String ALIPAY_PAID = "9000";
    private static final String ALIPAY_CANCELLED = "6001";

    /**
     * There is one instance, so the WeChat listener outlives the call that started the payment.
     */
    private static final EasyPay INSTANCE = new EasyPay();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The WeChat payment waiting for wxapi/WXPayEntryActivity to report it, or null. */
    private onPayListener wxListener;
    private String wxOrderNo;

    private EasyPay() {
    }

    public static EasyPay getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the server's order text (orderinfo + sign, in Alipay's "key=\"value\"" form) and pays it
     * with the Alipay SDK on a worker thread, as PayTask must not run on the main thread.
     */
    public void composePayInfo2Alipay(final Activity activity, String sign, String orderInfo,
                                      final onPayListener listener) {
        // The sign is URL-encoded so its characters survive in the order text; a null sign is sent
        // empty.
        final String payInfo = orderInfo + "&sign=\"" + encode(sign) + "\"&sign_type=\"RSA\"";
        // It is read before paying so every outcome can report the order number; it is "" when the
        // text has no out_trade_no.
        final String orderNo = valueOf(orderInfo, "out_trade_no");
        listener.onPayStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                try {
                    result = new PayTask(activity).payV2(payInfo, true);
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPayError(e);
                            listener.onPayComplete();
                        }
                    });
                    return;
                }
                // A null result falls to the error branch below with status null.
                final String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? "" : result.get("memo");
                final String text = result == null ? "" : result.get("result");
                // Listener calls always run on the main thread, and onPayComplete ends every
                // outcome.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ALIPAY_PAID.equals(status)) {
                            listener.onPaySuccess(PAY_ALIPAY, orderNo, text);
                        } else if (ALIPAY_CANCELLED.equals(status)) {
                            listener.onPayCancel(memo, orderNo);
                        } else {
                            listener.onPayError(new IllegalStateException("支付宝支付未完成(" + status + ") " + memo));
                        }
                        listener.onPayComplete();
                    }
                });
            }
        }, "alipay").start();
    }

    /**
     * Sends the pay request to WeChat. WeChat answers through wxapi/WXPayEntryActivity, which posts
     * a PaySuccess event when the order was paid; without WeChat on the device the payment fails
     * at once.
     */
    public void toWXPay(Context context, PayReq req, onPayListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        // Every early return below pairs onPayStart with onPayComplete.
        listener.onPayStart();
        if (!api.isWXAppInstalled()) {
            listener.onPayError(new IllegalStateException("未安装微信"));
            listener.onPayComplete();
            return;
        }
        if (!api.sendReq(req)) {
            listener.onPayError(new IllegalStateException("微信支付请求发送失败"));
            listener.onPayComplete();
            return;
        }
        // The listener is kept only once WeChat accepted the request; the prepayId is what
        // onPaySuccess reports as the order number.
        wxListener = listener;
        wxOrderNo = req.prepayId;
        // EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeiXinCodeEvent event) {
        // Events other than PaySuccess are ignored, and the listener keeps waiting.
        if (wxListener == null || event.getAuthorizationState() != WeiXinCodeEvent.AuthorizationState.PaySuccess) {
            return;
        }
        onPayListener listener = wxListener;
        // The listener is cleared and unregistered before the callbacks, so a repeated event does
        // nothing.
        wxListener = null;
        EventBus.getDefault().unregister(this);
        listener.onPaySuccess(PAY_WEIXIN, wxOrderNo, "");
        listener.onPayComplete();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so returning the text as given does not happen in
            // practice.
            return text;
        }
    }

    /** The value of key="value" in an Alipay order text, or "". */
    private static String valueOf(String orderInfo, String key) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "";
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without a key; the first exact key wins and quotes are dropped,
            // so out_trade_no="123" gives 123.
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1).replace("\"", "");
            }
        }
        return "";
    }
}
