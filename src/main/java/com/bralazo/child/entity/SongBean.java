/*
 * Holds the song reply: the BaseEntity envelope plus one ResultBean with the song's title and URL.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 每周一歌 (msg/getSong).
 */
public class SongBean extends BaseEntity {

    /**
     * Null when the reply has no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
