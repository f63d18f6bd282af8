package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 班级学生缴费状态 (tuition/getStuInfo).
 */
public class PayUserList extends BaseEntity {

    /**
     * Null until filled.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One child; state is shown as it is and in red when it holds 未 (not paid).
     */
    public static class ResultBean {

        /**
         * Identifies the child in later requests.
         */
        private int opid;
        private String opname;
        private String opuserlogo;
        /**
         * Test it with contains, not equals. Other text may surround 未.
         */
        private String state;
        /**
         * Kept as text. Nothing here parses it as a date.
         */
        private String jiezhiqi;

        public int getOpid() {
            return opid;
        }

        public String getOpname() {
            return opname;
        }

        public String getOpuserlogo() {
            return opuserlogo;
        }

        public String getState() {
            return state;
        }

        public String getJiezhiqi() {
            return jiezhiqi;
        }
    }
}
