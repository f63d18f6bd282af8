/*
 * Holds the sign-up list reply as three nested read-only holders: the top object wraps a result,
 * the result wraps a list, and each list row is one sign-up. All eight row values are strings,
 * including the ones that look like counts or sums, so any arithmetic needs parsing first.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of the page /baoming2.php: the campaign sign-ups of one user.
 */
public class RegisterationList extends Base {

    /**
     * Nothing in the class assigns this field, so it stays null unless filled from outside; check
     * it before calling getDatalist.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * May be null as well as empty; the getter hands back the stored list itself, so changes
         * made through it alter this object.
         */
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public static class DatalistBean {
            private String huodongid;
            private String huodongjiage;
            private String xingming;
            private String shuliang;
            private String yutongxueguanxi;
            private String lianxirendianhua;
            private String shijian;
            /**
             * Text like the other row values: a value such as "3" needs Integer.parseInt before it
             * can be added up.
             */
            private String total;

            public String getHuodongid() {
                return huodongid;
            }

            public String getHuodongjiage() {
                return huodongjiage;
            }

            public String getXingming() {
                return xingming;
            }

            public String getShuliang() {
                return shuliang;
            }

            public String getYutongxueguanxi() {
                return yutongxueguanxi;
            }

            public String getLianxirendianhua() {
                return lianxirendianhua;
            }

            public String getShijian() {
                return shijian;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
