package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 网页白名单 (msg/whitelist): an empty list lets every host load.
 */
public class WhiteList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * One host name per entry.
         */
        private String realm_name;

        public String getRealm_name() {
            return realm_name;
        }
    }
}
