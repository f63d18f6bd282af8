/*
 * Holds the picture-book reply: the BaseEntity envelope plus one ResultBean with the page images,
 * in list order, and the URL of the background music.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 绘本内容 (thm/serachcount): the pages and the background music.
 */
public class PicBook extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Keeps the order the reply gives; null when the key is missing.
         */
        private List<ListBean> list;
        private String bgmurl;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Null when the reply has no bgmurl.
         */
        public String getBgmurl() {
            return bgmurl;
        }

        /**
         * One page image.
         */
        public static class ListBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
