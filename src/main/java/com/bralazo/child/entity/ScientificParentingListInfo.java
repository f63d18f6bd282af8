/*
 * Holds one page of parenting articles: the BaseEntity envelope wraps a ResultBean with the page's
 * entries and the lastPage flag. Each entry gives an id, title, creation date as text, a browse
 * count and an image source.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 科学育儿资料列表 (msg/searchScipars).
 */
public class ScientificParentingListInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page of the list; lastPage is true on the last one.
     */
    public static class ResultBean {

        private List<ListBean> list;
        /**
         * Defaults to false, so a reply without lastPage reads as if more pages follow.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public static class ListBean {

            /**
             * 0 when the reply leaves it out.
             */
            private int SN_ID;
            private String SN_Titles;
            /**
             * Kept as text; nothing here parses or formats it.
             */
            private String SN_CreateDate;
            /**
             * A whole count, 0 when the key is missing.
             */
            private int SN_BrowseQTY;
            private String imgsrc;

            public int getSN_ID() {
                return SN_ID;
            }

            public String getSN_Titles() {
                return SN_Titles;
            }

            public String getSN_CreateDate() {
                return SN_CreateDate;
            }

            public int getSN_BrowseQTY() {
                return SN_BrowseQTY;
            }

            public String getImgsrc() {
                return imgsrc;
            }
        }
    }
}
