/*
 * Holds the security questions an account has already set: the BaseEntity envelope plus a list of
 * PQ_ID and PQ_Text pairs.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 账号已设的密保问题 (user/searchPq).
 */
public class SecurityQuestionList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Upper-case key kept as is; its getter is getPQ_ID.
         */
        private int PQ_ID;
        private String PQ_Text;

        public int getPQ_ID() {
            return PQ_ID;
        }

        public String getPQ_Text() {
            return PQ_Text;
        }
    }
}
