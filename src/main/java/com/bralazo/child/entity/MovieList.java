/*
 * Models the film list reply as a bare list, one entry per film with a numeric id, a url, a title,
 * an update time and an episode count.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 影片列表 (thm/searchMovie).
 */
public class MovieList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One film; count is its number of episodes.
     */
    public static class ResultBean {

        /**
         * Numeric film id; 0 when absent.
         */
        private int id;
        private String url;
        private String title;
        private String updatatime;
        /**
         * An int, so a missing count reads as 0, the same as a film with no episodes.
         */
        private int count;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatatime() {
            return updatatime;
        }

        public int getCount() {
            return count;
        }
    }
}
