/*
 * Holds one activity's detail: the BaseEntity envelope plus a single ResultBean with its id,
 * price, xianzhi, title, publish time, description and URL.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 活动详情 (thm/searchhuodong).
 */
public class PlayInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * xianzhi caps how many people one sign-up may register.
     */
    public static class ResultBean {

        private int id;
        /**
         * A whole number, 0 when the key is missing.
         */
        private int price;
        /**
         * 0 when the reply leaves it out.
         */
        private int xianzhi;
        private String title;
        /**
         * Kept as the reply's text; nothing here parses it into a date.
         */
        private String publishtime;
        private String desc;
        private String url;

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public int getXianzhi() {
            return xianzhi;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
