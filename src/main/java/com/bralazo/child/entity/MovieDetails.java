/*
 * Models the film-detail reply: result pairs the film's title, update time and description with
 * its episode list, each episode carrying an index, a play address and a mark kept on the phone.
 * Only that mark has a setter; everything else is read-only after loading.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 影片详情 (thm/searchmovies).
 */
public class MovieDetails extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private MovieBean movie;
        /**
         * Order is as received; nothing here sorts by movieindex.
         */
        private List<ListBean> list;

        public MovieBean getMovie() {
            return movie;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class MovieBean {

            private String title;
            private String updatatime;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getUpdatatime() {
                return updatatime;
            }

            public String getDesc() {
                return desc;
            }
        }

        /**
         * One episode. play marks the episode now playing and is set on the phone only.
         */
        public static class ListBean {

            /**
             * Episode number as sent; 0 when absent.
             */
            private int movieindex;
            private String url;
            /**
             * Setting play on one episode leaves the others unchanged, so switching episodes takes
             * two calls to keep a single mark.
             */
            private boolean play;

            public int getMovieindex() {
                return movieindex;
            }

            public String getUrl() {
                return url;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
