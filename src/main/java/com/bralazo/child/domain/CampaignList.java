/*
 * Parsed campaign listing: result.datalist holds one DatalistBean per campaign, with its id,
 * texts, price and signed-up flag. Only DatalistBean implements Serializable, so a single entry
 * can go into an Intent or Bundle, while ResultBean cannot.
 */
package com.bralazo.child.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the page /huodong.php: the campaigns. An entry travels to the detail screen as a
 * Serializable extra.
 */
public class CampaignList extends Base {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public static class DatalistBean implements Serializable {
            private String id;
            private String title;
            private String desc;
            private String url;
            private String publishtime;
            /**
             * Kept as text, so any arithmetic needs parsing first.
             */
            private String price;
            /** 1 when the logged-in user has signed up already. */
            private int yibaoming;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getUrl() {
                return url;
            }

            public String getPublishtime() {
                return publishtime;
            }

            public String getPrice() {
                return price;
            }

            public int getYibaoming() {
                return yibaoming;
            }

            public void setYibaoming(int yibaoming) {
                this.yibaoming = yibaoming;
            }
        }
    }
}
