/*
 * Parsed good-habit listing: result.datalist holds one DatalistBean per item, each with title,
 * img, updatatime and url, all Strings exposed through getters only.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of the page /hxgsm.php: the good-habit explanations.
 */
public class GoodHabitsList extends Base {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Neither ResultBean nor DatalistBean implements Serializable, so an entry cannot be put into
     * a Bundle as a Serializable.
     */
    public static class ResultBean {
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public static class DatalistBean {
            private String title;
            private String img;
            private String updatatime;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getUpdatatime() {
                return updatatime;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
