/*
 * Parsed reply listing video series: result.datalist holds one DatalistBean per series, with its
 * text fields kept as Strings. Each entry also has an actionVideoDetail slot linking it to the
 * richer ActionVideoDetail bean. That slot is the only field with a setter; the rest are
 * read-only.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of the page /movie2.php: the extension video series. "count" is the number of episodes;
 * the episode list ("actionVideoDetail" of an entry) is built on the device.
 */
public class ActionVideoList extends Base {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Neither ResultBean nor DatalistBean implements Serializable, unlike Base.
     */
    public static class ResultBean {
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public static class DatalistBean {
            private String title;
            private String desc;
            private String url;
            /**
             * A String here, while ActionVideoDetail's count is an Integer. Moving the value
             * across needs parsing, which fails on non-numeric text.
             */
            private String count;
            private String updatatime;
            private String publishtime;
            private ActionVideoDetail.ResultBean.DatalistBean actionVideoDetail;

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

            public String getUpdatatime() {
                return updatatime;
            }

            public String getPublishtime() {
                return publishtime;
            }

            public ActionVideoDetail.ResultBean.DatalistBean getActionVideoDetail() {
                return actionVideoDetail;
            }

            public void setActionVideoDetail(ActionVideoDetail.ResultBean.DatalistBean actionVideoDetail) {
                this.actionVideoDetail = actionVideoDetail;
            }
        }
    }
}
