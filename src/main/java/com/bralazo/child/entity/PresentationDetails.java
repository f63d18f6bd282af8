/*
 * A single ResultBean holding one message record. It has the int UER_ID, content and creation date
 * strings, creator and receiver name strings, UER_TestUserName, nsname, and a classname typed as
 * Object. Setters store and getters return values unchanged, so the date stays text and the
 * content is not trimmed or checked.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 赠言详情
 */

public class PresentationDetails extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Typed as Object, so whatever runtime type was set comes back, and callers must check it
         * before casting; for example, casting a stored String to Integer throws
         * ClassCastException.
         */
        private Object classname;
        /**
         * A primitive int, so a record never given an id reads 0.
         */
        private int UER_ID;
        private String createdname;
        private String receiveUsernname;
        private String UER_Content;
        private String UER_CreateDate;

        /**
         * Declared apart from the other fields but handled the same way: null until set, returned
         * as is.
         */
        private String UER_TestUserName;
        private String nsname;

        public String getUER_TestUserName() {
            return UER_TestUserName;
        }

        public void setUER_TestUserName(String UER_TestUserName) {
            this.UER_TestUserName = UER_TestUserName;
        }

        public Object getClassname() {
            return classname;
        }

        public void setClassname(Object classname) {
            this.classname = classname;
        }

        public int getUER_ID() {
            return UER_ID;
        }

        public void setUER_ID(int UER_ID) {
            this.UER_ID = UER_ID;
        }

        public String getUER_CreateDate() {
            return UER_CreateDate;
        }

        public void setUER_CreateDate(String UER_CreateDate) {
            this.UER_CreateDate = UER_CreateDate;
        }

        public String getReceiveUsernname() {
            return receiveUsernname;
        }

        public void setReceiveUsernname(String receiveUsernname) {
            this.receiveUsernname = receiveUsernname;
        }

        public String getUER_Content() {
            return UER_Content;
        }

        public void setUER_Content(String UER_Content) {
            this.UER_Content = UER_Content;
        }

        public String getCreatedname() {
            return createdname;
        }

        public void setCreatedname(String createdname) {
            this.createdname = createdname;
        }

        public String getNsname() {
            return nsname;
        }

        public void setNsname(String nsname) {
            this.nsname = nsname;
        }
    }
}
