package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 印记列表 (impt/searchImpringting, impt/personalCollection).
 */
public class BlottingList extends BaseEntity {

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
         * A missing key leaves this false, so a reply without it looks as if more pages follow.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One imprint post. fnLikes and srcs are lists the adapter walks without a null check;
         * iscollect and isthumb are flipped locally after a collect or like succeeds.
         */
        public static class ListBean {

            private SchoolnewsBean schoolnews;
            private String text;
            private String userlogo;
            /**
             * The adapter appends to this list, so it must be a list that can grow.
             */
            private List<FnLikesBean> fnLikes;
            private boolean iscollect;
            private boolean isthumb;
            /**
             * Walked without a null check, so a reply lacking srcs throws a NullPointerException
             * there.
             */
            private List<String> srcs;

            public SchoolnewsBean getSchoolnews() {
                return schoolnews;
            }

            public String getText() {
                return text;
            }

            public String getUserlogo() {
                return userlogo;
            }

            public List<FnLikesBean> getFnLikes() {
                return fnLikes;
            }

            /**
             * The accessor names come from the field names iscollect and isthumb. Renaming a field
             * changes its getter and setter.
             */
            public boolean isIscollect() {
                return iscollect;
            }

            public void setIscollect(boolean iscollect) {
                this.iscollect = iscollect;
            }

            public boolean isIsthumb() {
                return isthumb;
            }

            public void setIsthumb(boolean isthumb) {
                this.isthumb = isthumb;
            }

            public List<String> getSrcs() {
                return srcs;
            }

            /**
             * One like; the adapter also adds one for the current user after a like.
             */
            public static class FnLikesBean {

                /**
                 * The capitalised name is kept in both accessors. An entry added on the phone
                 * fills only this field.
                 */
                private String NO_CREATORNAME;

                public String getNO_CREATORNAME() {
                    return NO_CREATORNAME;
                }

                public void setNO_CREATORNAME(String NO_CREATORNAME) {
                    this.NO_CREATORNAME = NO_CREATORNAME;
                }
            }

            /**
             * The post itself. SN_OP_ID_Creator is the author's user id.
             */
            public static class SchoolnewsBean {

                /**
                 * The ids are ints, so an id absent from the reply reads 0.
                 */
                private int SN_ID;
                private int SN_OP_ID_Creator;
                private String SN_CreatorName;
                private String SN_CreateDate;
                private String SN_Titles;

                public int getSN_ID() {
                    return SN_ID;
                }

                public int getSN_OP_ID_Creator() {
                    return SN_OP_ID_Creator;
                }

                public String getSN_CreatorName() {
                    return SN_CreatorName;
                }

                public String getSN_CreateDate() {
                    return SN_CreateDate;
                }

                public String getSN_Titles() {
                    return SN_Titles;
                }
            }
        }
    }
}
