/*
 * Models one page of the points-shop product list: result holds the products and a lastPage flag
 * telling a pager when to stop asking for more.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 积分商城商品列表 (shop/searchjfshopping).
 */
public class CommodityList extends BaseEntity {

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
         * Defaults to false when absent, so a reply without the flag looks as if more pages
         * follow.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One product; price is in points.
         */
        public static class ListBean {

            /**
             * Numeric product id; 0 when absent.
             */
            private int productid;
            private String productimg;
            private String productname;
            /**
             * An int count of points, so a price of 0 reads the same as a missing one.
             */
            private int price;

            public int getProductid() {
                return productid;
            }

            public String getProductimg() {
                return productimg;
            }

            public String getProductname() {
                return productname;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
