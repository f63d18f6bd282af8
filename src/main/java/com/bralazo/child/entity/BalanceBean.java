/*
 * Models the wallet-balance reply: result wraps one double, 0.0 when absent.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 钱包余额 (user/searchBalance).
 */
public class BalanceBean extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * A double, so 0.1 + 0.2 gives 0.30000000000000004; format it before showing.
         */
        private double balance;

        public double getBalance() {
            return balance;
        }
    }
}
