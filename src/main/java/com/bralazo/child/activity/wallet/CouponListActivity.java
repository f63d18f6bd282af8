/*
 * Shows the user's coupons from a single token-only request, with paging turned off, and reloads
 * the whole list on a pull to refresh. Every response path turns the refresh indicator off, so an
 * error or network failure does not leave it spinning.
 */
package com.bralazo.child.activity.wallet;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.CouponListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.CouponList;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponListActivity extends BaseActivity {

    private SwipeRefreshLayout srlRefresh;
    private LoadListView llvLoadList;
    private CouponListAdapter couponListAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.include_loadlist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_coupon));
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        // Paging is off, so the list never asks for more rows; getCouponData is the only way it
        // gets data.
        llvLoadList.setPullLoadEnable(false);
        couponListAdapter = new CouponListAdapter(this, null);
        llvLoadList.setAdapter(couponListAdapter);

        getCouponData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the same request as the initial load; its callbacks end the refresh
                // indicator.
                getCouponData();
            }
        });
    }

    private void getCouponData() {
        Map<String,String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);

        getData(WebConfig.getCouponListUrl,param,new Y_NetWorkSimpleResponse<CouponList>(){
            @Override
            public void successResponse(CouponList couponList) {
                // The indicator stops before the code check, so it also stops when the server
                // reports an error code.
                srlRefresh.setRefreshing(false);
                if (WebConfig.successCode == couponList.getCode()){
                    // Only a success code passes rows to the adapter; otherwise the server's
                    // message is shown and the adapter is left unchanged.
                    couponListAdapter.setData(couponList.getResult());
                }else{
                    showToast(couponList.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject json, int errno) {
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                srlRefresh.setRefreshing(false);
            }
        },CouponList.class);
    }


}
