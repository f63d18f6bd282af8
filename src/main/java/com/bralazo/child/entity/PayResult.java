package com.bralazo.child.entity;

import java.util.Map;

/**
 * 支付宝支付结果: reads the map that the Alipay SDK's payV2 returns. resultStatus "9000"
 * means the payment went through; result is the signed text the SDK hands back for checking.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so the getters return null and nothing throws.
        if (rawResult == null) {
            return;
        }
        // A key absent from the map also gives null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
