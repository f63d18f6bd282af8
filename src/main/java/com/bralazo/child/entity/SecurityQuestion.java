/*
 * Holds the security questions offered for choosing: the BaseEntity envelope plus a list that
 * pairs each pqid with its text.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 可选的密保问题 (user/Securitylist).
 */
public class SecurityQuestion extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * 0 when the key is missing.
         */
        private int pqid;
        private String pqtext;

        public int getPqid() {
            return pqid;
        }

        public String getPqtext() {
            return pqtext;
        }
    }
}
