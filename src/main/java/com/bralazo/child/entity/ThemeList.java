package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 主题列表 (thm/searchtheme).
 */
public class ThemeList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One theme entry; type names the screen it opens (studentinfo, datastatistics,
     * lessonplan, filialpiety, ...).
     */
    public static class ResultBean {

        /**
         * Compared as text against the screen names. A type no screen knows opens nothing.
         */
        private String type;
        private String title;
        private String icon;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }
    }
}
