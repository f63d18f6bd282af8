/*
 * Holds one product's detail: the BaseEntity envelope plus a ResultBean with its image, name,
 * content text and price.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 商品详情 (shop/searchProduct).
 */
public class ProductDetailInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * price is in points.
     */
    public static class ResultBean {

        private String productimg;
        private String productname;
        private String productcontent;
        /**
         * An int, so it reads 0 when the reply leaves price out.
         */
        private int price;

        public String getProductimg() {
            return productimg;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductcontent() {
            return productcontent;
        }

        public int getPrice() {
            return price;
        }
    }
}
