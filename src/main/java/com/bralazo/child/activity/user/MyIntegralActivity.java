/*
 * Shows the user's point total and a paged list of point records, loaded from the server with
 * pull-to-refresh and load-more. pageIndex holds the page to ask for next. The first load, a
 * refresh and a return from the cash screen reset it to 1, and load-more raises it.
 * getIntegralInfoData records the page and a request number with each call, so an answer for page
 * 1 replaces the list, later pages append, and answers from any request overtaken by a newer one
 * are dropped. The last-page flag in each answer switches load-more on or off.
 */
package com.bralazo.child.activity.user;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.activity.shop.IntegralPointsCashActivity;
import com.bralazo.child.activity.shop.IntegralShopActivity;
import com.bralazo.child.adapter.IntegralListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.IntegralInfo;
import com.bralazo.child.view.ListItemView;
import com.bralazo.child.view.LoadListView.LoadListView;
import com.bralazo.child.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Title:MyIntegralActivity.java
 * Description: 我的积分
 */

public class MyIntegralActivity extends BaseActivity {

    /**
     * Starts at 1, which both shows the progress indicator and makes the answer replace the list
     * rather than extend it.
     */
    private int pageIndex = 1;
    /**
     * Counts the requests sent; only the callback whose number equals the latest count may change
     * the screen.
     */
    private int requestCount;
    private TextView tvIntegralCount;
    private ListItemView livExchangeMall;
    private LoadListView llvLoadList;
    private SwipeRefreshLayout srlRefresh;
    private IntegralListAdapter integralListAdapter;
    private TitleBarView tbvTitleBar;
    private TextView tvPointsCashBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myintegral_layout);
    }

    /* 初始化数据*/
    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tvPointsCashBtn = (TextView) findViewById(R.id.tv_PointsCashBtn, true);
        tvIntegralCount = (TextView) findViewById(R.id.tv_IntegralCount, false);
        livExchangeMall = (ListItemView) findViewById(R.id.liv_ExchangeMall, false);
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        // Load-more stays off until an answer says more pages exist.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);

        tbvTitleBar.setTvBarTitle(getString(R.string.title_myintegral));

        // An AuthType of 3 hides the cash button; any other value shows it.
        if (BaseApplication.AuthType == 3)
            tvPointsCashBtn.setVisibility(View.GONE);
        else
            tvPointsCashBtn.setVisibility(View.VISIBLE);

        // The adapter starts with no data; the first successful answer fills it through setData.
        integralListAdapter = new IntegralListAdapter(this, null);
        llvLoadList.setAdapter(integralListAdapter);

        getIntegralInfoData();
    }

    /* 组件触发事件*/
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_PointsCashBtn:
                // Request code 10 is matched in onActivityResult, which reloads the list after the
                // cash screen returns.
                startAct(IntegralPointsCashActivity.class, 10);
                break;
        }
    }

    /* 获取积分数据*/
    private void getIntegralInfoData() {
        // Requests for page 1 (the first load, a refresh, or the reload after cashing) show the
        // indicator; later pages do not.
        if (pageIndex == 1)
            showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        // requestPage is kept so the callback picks replace or append by the page actually
        // requested, even if pageIndex changes before the answer arrives.
        final int requestPage = pageIndex;
        // Example: load-more sends request 3, then a refresh sends request 4; when the answer to 3
        // arrives, 3 != 4 and it is ignored, so old rows are not appended to the refreshed list.
        final int requestId = ++requestCount;
        getData(WebConfig.GetIntegralDetailUrl, map, new Y_NetWorkSimpleResponse<IntegralInfo>() {
                    @Override
                    public void successResponse(IntegralInfo baseBean) {
                        if (requestId != requestCount)
                            return;
                        srlRefresh.setRefreshing(false);
                        dismissNetWorkState();
                        if (WebConfig.successCode == baseBean.getCode()) {
                            // The total is updated from every accepted answer, whichever page it
                            // was for.
                            tvIntegralCount.setText(String.valueOf(baseBean.getResult().getIntegralAll()));

                            if (requestPage == 1)
                                integralListAdapter.setData(baseBean.getResult().getIntegralDetil());
                            else
                                integralListAdapter.addData(baseBean.getResult().getIntegralDetil());

                            if (baseBean.getResult().isLastPage())
                                llvLoadList.setPullLoadEnable(false);
                            else
                                llvLoadList.setPullLoadEnable(true);
                        } else
                            showToast(baseBean.getMsg());
                    }

                    @Override
                    public void failResponse(JSONObject errorDesc, int errorCode) {
                        // Stale failures return before touching pageIndex, so only the latest
                        // request can move the page number back.
                        if (requestId != requestCount)
                            return;
                        dismissNetWorkState();
                        srlRefresh.setRefreshing(false);
                        // Page 1 is never decremented, so pageIndex stays at least 1; for example,
                        // a failed load of page 3 sets it back to 2.
                        if (pageIndex > 1)
                            pageIndex--;
                    }

                    @Override
                    public void endResponse() {
                        if (requestId != requestCount)
                            return;
                        // Unlike failResponse, this path also shows the network-error toast.
                        showToast(getString(R.string.msg_networkerr));
                        srlRefresh.setRefreshing(false);
                        dismissNetWorkState();
                        if (pageIndex > 1)
                            pageIndex--;
                    }
                }
                , IntegralInfo.class);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //积分商城兑换
        livExchangeMall.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(IntegralShopActivity.class);
            }
        });

        //刷新
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so its answer replaces the whole list.
                pageIndex = 1;
                getIntegralInfoData();
            }
        });

        //加载更多
        llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request; a failed load-more puts it back
                // so the next attempt requests the same page again.
                pageIndex++;
                getIntegralInfoData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1, so the new total and history replace the list.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            pageIndex = 1;
            getIntegralInfoData();
        }
    }
}
