package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of the page /ebook.php: the picture books. "count" is the number of pages; the pages
 * themselves ("datalist" of an entry) are filled in on the device.
 */
public class DlectronckBookList extends Base {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        /**
         * Unlike its pages, the book entry is not Serializable, so only the page list can go into
         * an extra.
         */
        public static class DatalistBean {
            private String title;
            private String desc;
            private String url;
            /**
             * The page count is text and must be parsed. Null or non-numeric text fails.
             */
            private String count;
            /**
             * This stays null until setDatalist fills it on the device.
             */
            private List<ElectonicBookDetailList.ResultBean.DatalistBean> datalist;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getUrl() {
                return url;
            }

            public String getCount() {
                return count;
            }

            public List<ElectonicBookDetailList.ResultBean.DatalistBean> getDatalist() {
                return datalist;
            }

            public void setDatalist(List<ElectonicBookDetailList.ResultBean.DatalistBean> datalist) {
                this.datalist = datalist;
            }
        }
    }
}
