package com.bralazo.child.pay;

/**
 * The outcome of a payment handed to {@link EasyPay}: onPayStart when the order goes to the pay
 * SDK, then one of onPaySuccess, onPayCancel or onPayError, then onPayComplete. All are called on
 * the main thread.
 */
public interface onPayListener {

    void onPayStart();

    /**
     * @param payType {@link EasyPay#PAY_ALIPAY} or {@link EasyPay#PAY_WEIXIN}
     * @param orderNo the order the SDK paid
     * @param extra   the SDK's own result text
     */
    void onPaySuccess(String payType, String orderNo, String extra);

    /**
     * Comes instead of onPaySuccess or onPayCancel; onPayComplete still follows.
     */
    void onPayError(Throwable error);

    void onPayComplete();

    /**
     * One of the three outcomes; onPayComplete is still called after it.
     */
    void onPayCancel(String reason, String orderNo);
}
