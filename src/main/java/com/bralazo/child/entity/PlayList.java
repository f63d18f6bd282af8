/*
 * Holds the activity list: the BaseEntity envelope wraps a ResultBean, whose huodonglist holds one
 * entry per activity with its id, image URL, title and publish time.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 活动列表 (thm/searchallhuodong).
 */
public class PlayList extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the key is missing; there is no paging flag, so the reply is the whole list.
         */
        private List<HuodonglistBean> huodonglist;

        public List<HuodonglistBean> getHuodonglist() {
            return huodonglist;
        }

        public static class HuodonglistBean {

            private int id;
            private String url;
            private String title;
            /**
             * Plain text, not parsed into a date here.
             */
            private String publishtime;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getPublishtime() {
                return publishtime;
            }
        }
    }
}
