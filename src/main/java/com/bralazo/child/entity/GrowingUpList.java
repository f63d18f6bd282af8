/*
 * Models the class growth-record reply as a bare list, one entry per child with its id, name,
 * height, weight, entry date and photo.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 班级学生成长档案列表 (tra/searchStudentinfos).
 */
public class GrowingUpList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One child. A height or weight of 0 means unknown.
     */
    public static class ResultBean {

        private int userid;
        private String username;
        /**
         * Both measures are doubles where 0 stands for unknown, so skip zeros before averaging:
         * heights 100 and 0 would otherwise average to 50.
         */
        private double height;
        private double weights;
        /**
         * Text as received; parse it before comparing dates.
         */
        private String insertdate;
        private String userlogo;

        public int getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public double getHeight() {
            return height;
        }

        public double getWeights() {
            return weights;
        }

        public String getInsertdate() {
            return insertdate;
        }

        public String getUserlogo() {
            return userlogo;
        }
    }
}
