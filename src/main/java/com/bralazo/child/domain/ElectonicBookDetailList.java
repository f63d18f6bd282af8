package com.bralazo.child.domain;

import java.io.Serializable;

/**
 * The pages of one picture book (picture and music address of each page). Built on the device
 * from the book's base address; the list of pages travels to the reader as a Serializable extra.
 */
public class ElectonicBookDetailList {

    public static class ResultBean {

        /**
         * Serializable so the page list can be passed to the reader. Both fields are plain
         * Strings.
         */
        public static class DatalistBean implements Serializable {
            private String pictureurl;
            private String music;

            /**
             * Null until setPictureurl is called, because the pages are built rather than parsed.
             */
            public String getPictureurl() {
                return pictureurl;
            }

            public void setPictureurl(String pictureurl) {
                this.pictureurl = pictureurl;
            }

            public String getMusic() {
                return music;
            }

            public void setMusic(String music) {
                this.music = music;
            }
        }
    }
}
