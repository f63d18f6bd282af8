/*
 * Lists recharge or withdrawal records, chosen by an int type extra. Type 1 loads the recharge
 * list and type 2 the withdrawal list, each under its own title. The list starts with an empty
 * adapter, and paging and pull-to-refresh are turned off. A single request with the user token
 * fills the adapter once. Any other type value leaves the list empty and makes no request.
 */
package com.bralazo.child.activity.wallet;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.WalletWaterListAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.RechargDescList;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值提现明细
 */
public class WalletWaterListActivity extends BaseActivity {


    private WalletWaterListAdapter walletWaterListAdapter;
    private LoadListView llvLoadList;
    private SwipeRefreshLayout srlRefresh;
    /**
     * Read from the intent extra under StringConfig.TypeKey and handed to the adapter; it is 0
     * when the extra is missing.
     */
    private int type;

    @Override
    public void setRootView() {
        setContentView(R.layout.include_loadlist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);
        // Load-more and swipe refresh are both disabled, so the one request in initData is the
        // only load this screen performs.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh.setEnabled(false);
        // The adapter starts with null data and is filled later through setData when the request
        // succeeds.
        walletWaterListAdapter = new WalletWaterListAdapter(this, null);
        llvLoadList.setAdapter(walletWaterListAdapter);
        llvLoadList.setDivider(getResources().getDrawable(R.color.listitem_line));
        llvLoadList.setDividerHeight(1);
        // A missing extra yields 0, which matches neither branch below, so the title is not set
        // and nothing is fetched.
        type = getIntent().getIntExtra(StringConfig.TypeKey, 0);
        // The adapter receives the type before any rows arrive.
        walletWaterListAdapter.setType(type);
        if (type == 1) {
            setTitleBarViewTitle(getString(R.string.title_rechargedesc));
            getWalletWaterListData(WebConfig.getRechargListUrl);
        } else if (type == 2) {
            setTitleBarViewTitle(getString(R.string.title_withdrawdesc));
            getWalletWaterListData(WebConfig.getWithdrawListUrl);
        }
    }

    private void getWalletWaterListData(String getUrl) {
        showNetWorkState();
        Map<String, String> lPostMap = new HashMap<>();
        lPostMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // This screen uses getData, while the wallet and withdraw screens use postData with the
        // same token map.
        getData(getUrl, lPostMap, new Y_NetWorkSimpleResponse<RechargDescList>() {
            @Override
            public void successResponse(RechargDescList rechargDescList) {
                dismissNetWorkState();
                // Rows are shown only when the response code equals WebConfig.successCode;
                // otherwise the list stays empty and the server message is shown.
                if (WebConfig.successCode == rechargDescList.getCode()) {
                    walletWaterListAdapter.setData(rechargDescList.getResult());
                } else {
                    showToast(rechargDescList.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject msg, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, RechargDescList.class);
    }
}
