package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 可选银行列表 (bzzx/banklist).
 */
public class BankNameList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One bank. Its id is text: the picker keeps it as the value of a KeyVal.
     */
    public static class ResultBean {

        /**
         * Text, while KeyVal.id is an int, so this id fits val rather than id.
         */
        private String id;
        private String bankname;

        public String getId() {
            return id;
        }

        public String getBankname() {
            return bankname;
        }
    }
}
