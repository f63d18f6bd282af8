/*
 * Holds one video series: a DatalistBean with its title, description, update time, episode count
 * and a list of VideosBean, each with a cover and a playback address. Only DatalistBean and
 * VideosBean implement Serializable; the outer classes are namespaces with no fields. Every field
 * has a getter and a setter, so an instance can be assembled field by field in code.
 */
package com.bralazo.child.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One video series with its episodes (cover and playback address of each). Built on the device
 * from an ActionVideoList entry and handed to the player screen as a Serializable extra.
 */
public class ActionVideoDetail {

    public static class ResultBean {

        public static class DatalistBean implements Serializable {
            private String title;
            private String description;
            private String updatatime;
            /**
             * Boxed, so it is null until set, and unboxing a null into an int throws
             * NullPointerException. ActionVideoList holds its count as a String.
             */
            private Integer count;
            /**
             * Serializing this bean also serializes each VideosBean in the list. The list itself
             * must be of a Serializable class such as ArrayList.
             */
            private List<VideosBean> videos;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public String getUpdatatime() {
                return updatatime;
            }

            public List<VideosBean> getVideos() {
                return videos;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setUpdatatime(String updatatime) {
                this.updatatime = updatatime;
            }

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

            public void setVideos(List<VideosBean> videos) {
                this.videos = videos;
            }

            public static class VideosBean implements Serializable {
                private String coverurl;
                private String palybackurl;

                public String getCoverurl() {
                    return coverurl;
                }

                public String getPalybackurl() {
                    return palybackurl;
                }

                public void setCoverurl(String coverurl) {
                    this.coverurl = coverurl;
                }

                public void setPalybackurl(String palybackurl) {
                    this.palybackurl = palybackurl;
                }
            }
        }
    }
}
