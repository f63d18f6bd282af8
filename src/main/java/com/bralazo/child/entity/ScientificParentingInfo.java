/*
 * A single ResultBean holding one article-like record: the ints SN_ID and SN_BrowseQTY and strings
 * for the title, content, creator name and creation date. Values pass through setters and getters
 * unchanged, with no parsing, trimming or counting.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 科学育儿资料
 */
public class ScientificParentingInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Stored as an int, so it holds at most 2147483647. Nothing here increments it, so any
         * change must come through setSN_BrowseQTY.
         */
        private int SN_BrowseQTY;
        /**
         * Kept as one String of whatever length and markup it was given; the getter returns it
         * unaltered.
         */
        private String SN_Content;
        private int SN_ID;
        private String SN_CreatorName;
        /**
         * The creation date is text, so any formatting or comparison is up to the caller.
         */
        private String SN_CreateDate;
        private String SN_Titles;

        public int getSN_BrowseQTY() {
            return SN_BrowseQTY;
        }

        public void setSN_BrowseQTY(int SN_BrowseQTY) {
            this.SN_BrowseQTY = SN_BrowseQTY;
        }

        public int getSN_ID() {
            return SN_ID;
        }

        public void setSN_ID(int SN_ID) {
            this.SN_ID = SN_ID;
        }

        public String getSN_CreatorName() {
            return SN_CreatorName;
        }

        public void setSN_CreatorName(String SN_CreatorName) {
            this.SN_CreatorName = SN_CreatorName;
        }

        public String getSN_Content() {
            return SN_Content;
        }

        public void setSN_Content(String SN_Content) {
            this.SN_Content = SN_Content;
        }

        public String getSN_CreateDate() {
            return SN_CreateDate;
        }

        public void setSN_CreateDate(String SN_CreateDate) {
            this.SN_CreateDate = SN_CreateDate;
        }

        public String getSN_Titles() {
            return SN_Titles;
        }

        public void setSN_Titles(String SN_Titles) {
            this.SN_Titles = SN_Titles;
        }
    }
}
