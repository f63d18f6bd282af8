package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 充值/提现记录 (bzzx/czdetil, bzzx/PresentationDetails).
 */
public class RechargDescList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One record. The screen hands the list to its adapter as it is; the fields a row shows are
     * the ones that adapter reads.
     */
    public static class ResultBean {
        /** 金额 (yuan, as text) */
        private String amount;
        /** 时间 */
        private String createtime;
        /** 状态, e.g. 未支付 / 处理中 */
        private String state;
        /** 支付方式 of a recharge (微信 / 支付宝) */
        private String paytype;
        /** 银行 and masked card of a withdrawal */
        private String bankname;
        private String bankcards;

        /**
         * Yuan as text. Parse with BigDecimal before adding amounts, so that cents do not drift.
         */
        public String getAmount() {
            return amount;
        }

        public String getCreatetime() {
            return createtime;
        }

        /**
         * Compared as text, so the exact wording matters.
         */
        public String getState() {
            return state;
        }

        /**
         * The list mixes recharges and withdrawals, so expect some of these fields to be null in
         * any one record.
         */
        public String getPaytype() {
            return paytype;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankcards() {
            return bankcards;
        }
    }
}
