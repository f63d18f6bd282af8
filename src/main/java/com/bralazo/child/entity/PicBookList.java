/*
 * Holds the picture-book catalogue: the BaseEntity envelope plus a flat list of entries, each with
 * an id, an image URL, a title and the desc text.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 绘本列表 (thm/searchEbook).
 */
public class PicBookList extends BaseEntity {

    /**
     * Null when the reply has no result array.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * desc names the author.
     */
    public static class ResultBean {

        /**
         * 0 when the reply leaves the id out.
         */
        private int id;
        private String url;
        private String title;
        private String desc;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
