package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 支付宝下单结果: result is the order string handed to the Alipay SDK as it is.
 */
public class AliPayBean extends BaseEntity {

    /**
     * Null when the reply has no result, and then there is no order string to hand on.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
