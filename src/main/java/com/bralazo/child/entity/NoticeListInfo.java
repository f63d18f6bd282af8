/*
 * Models one page of the message list: result holds the messages and a lastPage flag, and each
 * message carries an id, title, update time, OP_Name, OP_UserLogo and a read time. readtime is the
 * only field with a setter, so read state is the one value changed on the phone after loading.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 消息列表 (msg/searchMsgOwners, msg/searchMsgcontents).
 */
public class NoticeListInfo extends BaseEntity {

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
         * Defaults to false when absent, so a reply without it looks as if more pages follow.
         */
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One message. A null readtime means unread; the adapter sets it when the message opens.
         */
        public static class ListBean {

            /**
             * Numeric id of the message; 0 when absent.
             */
            private int msgid;
            private String msgtitle;
            private String updatetime;
            private String OP_Name;
            private String OP_UserLogo;
            /**
             * Any non-null text counts as read, whatever it says; setting it back to null shows
             * the message as unread again.
             */
            private String readtime;

            public int getMsgid() {
                return msgid;
            }

            public String getMsgtitle() {
                return msgtitle;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getOP_Name() {
                return OP_Name;
            }

            public String getOP_UserLogo() {
                return OP_UserLogo;
            }

            public String getReadtime() {
                return readtime;
            }

            public void setReadtime(String readtime) {
                this.readtime = readtime;
            }
        }
    }
}
