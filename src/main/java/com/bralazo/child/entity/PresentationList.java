package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 报告列表 (rep/searchByopid, rep/searchConsultedAndReviewed, rep/searchSent, rep/searchGher).
 */
public class PresentationList extends BaseEntity {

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
         * A reply without lastPage leaves false, which reads as "more pages", so paging would go
         * on asking.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One report; url is the page opened in the web view. UER_TestUserName may be null.
         */
        public static class ListBean {

            private String url;
            /**
             * The upper-case UER_ prefix gives accessors such as getUER_TestUserName. Keep the
             * field names as they are, or the getters change too.
             */
            private String UER_TestUserName;
            private String UER_TestObjectName;
            /**
             * Text, shown as it is and never parsed.
             */
            private String UER_TestDate;
            private String UER_TestRange;

            public String getUrl() {
                return url;
            }

            public String getUER_TestUserName() {
                return UER_TestUserName;
            }

            public String getUER_TestObjectName() {
                return UER_TestObjectName;
            }

            public String getUER_TestDate() {
                return UER_TestDate;
            }

            public String getUER_TestRange() {
                return UER_TestRange;
            }
        }
    }
}
