package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 我的积分 (user/searchIntegralDetail).
 */
public class IntegralInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * integralAll is the current total; integralDetil is one page of the history.
     */
    public static class ResultBean {

        private int integralAll;
        private List<IntegralDetilBean> integralDetil;
        /**
         * A missing key leaves this false.
         */
        private boolean lastPage;

        public int getIntegralAll() {
            return integralAll;
        }

        public List<IntegralDetilBean> getIntegralDetil() {
            return integralDetil;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One entry: integral is the points gained (> 0), otherwise JF_lose the points spent.
         * count is the entry's text.
         */
        public static class IntegralDetilBean {

            private String count;
            private String creatDate;
            /**
             * For example, 20 points gained gives integral 20. 15 points spent gives integral 0
             * and JF_lose 15.
             */
            private int integral;
            private int JF_lose;

            public String getCount() {
                return count;
            }

            public String getCreatDate() {
                return creatDate;
            }

            public int getIntegral() {
                return integral;
            }

            public int getJF_lose() {
                return JF_lose;
            }
        }
    }
}
