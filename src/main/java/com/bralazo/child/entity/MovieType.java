/*
 * Models a category list used by both the film and picture-book category replies: a bare list of
 * numeric type ids with their names.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 影片/绘本分类 (thm/searchemovietype, thm/searchebooktype).
 */
public class MovieType extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Numeric id; 0 when absent, so 0 cannot be told apart from a missing id.
         */
        private int typeid;
        private String typename;

        public int getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }
    }
}
