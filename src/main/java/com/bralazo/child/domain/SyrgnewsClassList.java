/*
 * Models the article list of one category: the top object holds a result whose newslist gives one
 * row per article, with its title, image address, date, view count, body text and three link
 * fields. Both nested holders are inner (non-static) classes, so each instance belongs to an
 * enclosing SyrgnewsClassList and cannot be created without one.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of "Syrgnewslist": the articles of one parenting category.
 */
public class SyrgnewsClassList extends Base {

    private SyrgnewsClassListResult result;

    public SyrgnewsClassListResult getResult() {
        return result;
    }

    public class SyrgnewsClassListResult {
        /**
         * Null or empty when there are no rows; check before indexing.
         */
        private List<SyrgnewsClassListNewsList> newslist;

        public List<SyrgnewsClassListNewsList> getNewslist() {
            return newslist;
        }
    }

    public class SyrgnewsClassListNewsList {
        private String title;
        private String imgurl;
        private String thisdate;
        /**
         * The view count is a string, so sorting or summing needs parsing first; "10" sorts before
         * "9" as text.
         */
        private String viewcount;
        private String contents;
        private String urlpageid;
        private String urlpkid;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getThisdate() {
            return thisdate;
        }

        public String getViewcount() {
            return viewcount;
        }

        public String getContents() {
            return contents;
        }

        public String getUrlpageid() {
            return urlpageid;
        }

        public String getUrlpkid() {
            return urlpkid;
        }

        public String getUrl() {
            return url;
        }
    }
}
