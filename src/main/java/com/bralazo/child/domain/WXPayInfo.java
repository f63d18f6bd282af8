/*
 * Models the WeChat pay reply: a result holding a message text and a list of pay-request entries,
 * each entry carrying six strings (appid, partnerid, prepayid, noncestr, timestamp, sign) that
 * make up one request. Both nested holders are inner classes, so they exist only inside a
 * WXPayInfo.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of "GetOrderInfoByWeixin": the WeChat pay request of one order.
 */
public class WXPayInfo extends Base {

    private WXPayInfoResult result;

    public WXPayInfoResult getResult() {
        return result;
    }

    public class WXPayInfoResult {
        private String outputmsg;
        /**
         * A list, so check it is non-empty before taking an entry.
         */
        private List<WxPayInfoItem> payinfo;

        public String getOutputmsg() {
            return outputmsg;
        }

        public List<WxPayInfoItem> getPayinfo() {
            return payinfo;
        }
    }

    public class WxPayInfoItem {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as text, exactly as received, like the other five values.
         */
        private String timestamp;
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
