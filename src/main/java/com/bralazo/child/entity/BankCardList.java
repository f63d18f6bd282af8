/*
 * Models the bound-card list reply as a bare list of cards, each with a numeric id, bank name,
 * cardname and two card-number strings.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 已绑定的银行卡列表 (user/searchbankcards).
 */
public class BankCardList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One bound card. The list screen shows bankcards; the edit screen is given bankcard.
     */
    public static class ResultBean {

        private int id;
        private String bankname;
        private String cardname;
        /**
         * bankcard and bankcards differ by one letter and feed different screens; check which
         * getter each screen calls before renaming either.
         */
        private String bankcard;
        private String bankcards;

        public int getId() {
            return id;
        }

        public String getBankname() {
            return bankname;
        }

        public String getCardname() {
            return cardname;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getBankcards() {
            return bankcards;
        }
    }
}
