/*
 * Holds a WeChat Pay order reply: the BaseEntity envelope plus one ResultBean with the six values
 * the payment request needs.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 微信支付下单结果 (tuition/wxRecharge, tuition/TuitionWxPay): the fields of a PayReq.
 */
public class WxPayBean extends BaseEntity {

    /**
     * Null when the reply carries no result, so a caller must check it before it builds the
     * request.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String, like the other five values; nothing here converts it.
         */
        private String timestamp;
        /**
         * Returned unchanged, exactly as the reply gave it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
