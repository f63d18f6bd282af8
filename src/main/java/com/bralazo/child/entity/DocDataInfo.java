/*
 * Models the document reply: result wraps one string holding HTML.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 说明文档 (bzzx/searcinfo).
 */
public class DocDataInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * count holds the document's HTML.
     */
    public static class ResultBean {

        /**
         * Text despite the name, not a number; null when absent.
         */
        private String count;

        public String getCount() {
            return count;
        }
    }
}
