package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 充值/提现记录 (bzzx/czdetil, bzzx/PresentationDetails).
 */
public class RechargDescList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One record. The screen hands the list to its adapter as it is; the fields a row shows are
     * the ones that adapter reads.
     */
    public static class ResultBean {

    }
}
