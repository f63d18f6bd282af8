/*
 * Lists the user's inbox or sent messages in one paged list, with two tabs choosing which box is
 * shown. setState styles the tabs, stores the box as the adapter's type and fetches page 1;
 * pull-to-refresh and load-more read that type back to pick the list endpoint. pageIndex is shared
 * by all three paths: refresh and tab switches reset it to 1, load-more raises it before the
 * request, and each failure lowers it again so that a retry asks for the same page. A third button
 * opens SendMsgActivity.
 */
package com.bralazo.child.activity.msgtype;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.NoticeListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.NoticeListInfo;
import com.bralazo.child.view.LoadListView.LoadListView;
import com.bralazo.child.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的消息
 *
 */
public class NoticeActivity extends BaseActivity {
    /**
     * 公用widget
     */
    private TitleBarView tbvTitleBar;

    /**
     * 列表控件
     */
    private LoadListView llvLoadList;

    /**
     * 收件箱
     */
    private TextView tvInBox;

    /**
     * 发件箱
     */
    private TextView tvSendBox;

    /**
     * 发件件编辑
     */
    private ImageView ivSendEdit;

    /**
     * 刷新widget
     */
    private SwipeRefreshLayout srlRefresh;

    /**
     * 消息列表适配器
     */
    private NoticeListAdapter noticeListAdapter;

    /**
     * 当前分页位置
     */
    private int pageIndex = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_notice_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setShowTopIcon(false);
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        // Pull-load starts off and is turned on only when a response says more pages remain.
        llvLoadList.setPullLoadEnable(false);
        // The views fetched with true are the ones widgetClick handles.
        tvInBox = (TextView) findViewById(R.id.tv_InBox, true);
        tvSendBox = (TextView) findViewById(R.id.tv_SendBox, true);
        ivSendEdit = (ImageView) findViewById(R.id.iv_SendEdit, true);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);

        // The adapter starts with no data; its type, set by setState, also records which box is
        // showing.
        noticeListAdapter = new NoticeListAdapter(this, null);
        llvLoadList.setAdapter(noticeListAdapter);
        //初始化为收件箱
        setState(0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request is sent; the failure paths in getMsgData undo it.
                pageIndex++;
                // Adapter type 0 is the inbox and 1 is the sent box; any other type sends nothing.
                if (noticeListAdapter.getType() == 0) {
                    getMsgData(WebConfig.GetInMsgListUrl);
                } else if (noticeListAdapter.getType() == 1) {
                    getMsgData(WebConfig.GetSendMsgListUrl);
                }
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, so the success path replaces the list
                // instead of adding to it.
                pageIndex = 1;
                if (noticeListAdapter.getType() == 0) {
                    getMsgData(WebConfig.GetInMsgListUrl);
                } else if (noticeListAdapter.getType() == 1) {
                    getMsgData(WebConfig.GetSendMsgListUrl);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //收件箱
            case R.id.tv_InBox:
                setState(0);
                break;
            //发件箱
            case R.id.tv_SendBox:
                setState(1);
                break;
            //发件箱编辑
            case R.id.iv_SendEdit:
                startAct(SendMsgActivity.class);
                break;
        }
    }

    /**
     * 获取消息列表
     *
     * @param apiPath
     */
    private void getMsgData(String apiPath) {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        // Only first-page loads show the loading state.
        if (pageIndex == 1) {
            showNetWorkState();
        }
        getData(apiPath, map, new Y_NetWorkSimpleResponse<NoticeListInfo>() {
            @Override
            public void successResponse(NoticeListInfo response) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if (WebConfig.successCode == response.getCode()) {
                    // Page 1 replaces the adapter's data and later pages are appended; for
                    // example, after two load-mores the list holds pages 1 to 3.
                    if (pageIndex == 1) {
                        noticeListAdapter.setData(response.getResult().getList());
                    } else {
                        noticeListAdapter.addData(response.getResult().getList());
                    }
                    // Pull-load is disabled on the last page and enabled on any other page.
                    if (response.getResult().isLastPage()) {
                        llvLoadList.setPullLoadEnable(false);
                    } else {
                        llvLoadList.setPullLoadEnable(true);
                    }
                } else {
                    // Undoes the increment from onLoadMore: if loading page 3 fails, pageIndex
                    // goes back to 2, so the next load-more asks for page 3 again; page 1 is never
                    // lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int statusCode) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                // Unlike failResponse, this also shows the network error toast.
                showToast(getString(R.string.msg_networkerr));
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }, NoticeListInfo.class);
    }

    /**
     * State 0 selects the inbox and 1 the sent box. Both tabs are reset to unselected first, so
     * only the chosen one looks selected; any other value leaves both unselected and fetches
     * nothing.
     */
    private void setState(int state) {
        //重置
        tvInBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableft_unselect));
        tvSendBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabright_unselect));
        tvInBox.setTextColor(getResources().getColor(R.color.icon_textsel));
        tvSendBox.setTextColor(getResources().getColor(R.color.icon_textsel));
        switch (state) {
            //收件箱
            case 0:
                noticeListAdapter.setType(state);
                tvInBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableft_select));
                tvInBox.setTextColor(getResources().getColor(R.color.msg_tabtext));
                // Switching tabs restarts paging, so the first response replaces the other box's
                // rows instead of being appended to them.
                pageIndex = 1;
                getMsgData(WebConfig.GetInMsgListUrl);
                break;
            //发件箱
            case 1:
                noticeListAdapter.setType(state);
                tvSendBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabright_select));
                tvSendBox.setTextColor(getResources().getColor(R.color.msg_tabtext));
                pageIndex = 1;
                getMsgData(WebConfig.GetSendMsgListUrl);
                break;
        }
    }
}
