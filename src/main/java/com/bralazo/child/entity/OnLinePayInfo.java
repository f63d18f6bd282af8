/*
 * Holds the tuition reply: the code and msg envelope from BaseEntity, plus one ResultBean with the
 * school, class and child names and the list of payment plans. No code here assigns a field, so
 * each field keeps whatever the reply's JSON put in it, or its Java default (null or 0) when a key
 * is missing.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 学费缴费信息 (tuition/getTuitioninfo).
 */
public class OnLinePayInfo extends BaseEntity {

    /**
     * Null when the reply has no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String schoolname;
        private String classname;
        private String stuname;
        /**
         * Null if the reply has no zklist key, so check it before looping over it.
         */
        private List<ZklistBean> zklist;

        public String getSchoolname() {
            return schoolname;
        }

        public String getClassname() {
            return classname;
        }

        public String getStuname() {
            return stuname;
        }

        public List<ZklistBean> getZklist() {
            return zklist;
        }

        /**
         * One payment plan: havecount names the period, zks the discount,
         * priceByyearhalf the price.
         */
        public static class ZklistBean {

            /**
             * 0 when the reply leaves id out.
             */
            private int id;
            private String zks;
            private String havecount;
            private String priceByyearhalf;

            public int getId() {
                return id;
            }

            public String getZks() {
                return zks;
            }

            public String getHavecount() {
                return havecount;
            }

            public String getPriceByyearhalf() {
                return priceByyearhalf;
            }
        }
    }
}
