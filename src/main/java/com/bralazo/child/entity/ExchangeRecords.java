/*
 * Models one page of the points-exchange history: result holds the exchanges and a lastPage flag,
 * and each exchange has an image, a product name, a numeric status and a date string.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 积分兑换记录 (shop/searchexchangeDetil).
 */
public class ExchangeRecords extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the list; lastPage is true on the last one.
     */
    public static class ResultBean {

        private List<ListBean> list;
        /**
         * Defaults to false when absent, so a reply without it looks as if more pages follow.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One exchange. status 0 = exchanged, 1 = shipped.
         */
        public static class ListBean {

            private String productimg;
            private String productname;
            /**
             * Only 0 and 1 carry a meaning; any other value has none here, and a missing status
             * reads as 0.
             */
            private int status;
            /**
             * Date kept as text as received; parse it before comparing or sorting.
             */
            private String createdDate;

            public String getProductimg() {
                return productimg;
            }

            public String getProductname() {
                return productname;
            }

            public int getStatus() {
                return status;
            }

            public String getCreatedDate() {
                return createdDate;
            }
        }
    }
}
