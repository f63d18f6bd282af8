/*
 * Models one message's detail: result holds the title, the update time, OP_Name and an HTML body,
 * all as strings.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 消息详情 (msg/searchMsgOwner, msg/searchMsgcontent).
 */
public class NoticeInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * msgcontent is HTML.
     */
    public static class ResultBean {

        private String msgtitle;
        /**
         * Time kept as text as received.
         */
        private String updatetime;
        /**
         * The upper-case OP_ prefix gives the getter getOP_Name.
         */
        private String OP_Name;
        private String msgcontent;

        public String getMsgtitle() {
            return msgtitle;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getOP_Name() {
            return OP_Name;
        }

        public String getMsgcontent() {
            return msgcontent;
        }
    }
}
