/*
 * Holds the schools of one area: the BaseEntity envelope plus a list with one id and name pair per
 * school.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 地区内的幼儿园 (dic/searchTbdschools).
 */
public class SchoolsInfoByArea extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One school; the lower-case app_ prefix gives the accessor getApp_ns_Name.
     */
    public static class ResultBean {

        /**
         * Keeps the reply's upper-case key, so its getter is getNS_ID.
         */
        private int NS_ID;
        private String app_ns_Name;

        public int getNS_ID() {
            return NS_ID;
        }

        public String getApp_ns_Name() {
            return app_ns_Name;
        }
    }
}
