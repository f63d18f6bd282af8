/*
 * Shows a paged list of blotting entries under two tabs: a shared area filtered by school and
 * optional class, and a personal collection. On start it fetches school info and fills the school
 * dropdown. Selecting the first school fills the class dropdown and triggers the first load
 * through setState(0). The chosen tab is kept only as the select bar's visibility: VISIBLE means
 * the shared list URL and INVISIBLE the collection URL, which loadData reads back. pageIndex, nsid
 * and csid are shared request state, and requestCount tags each list request so only the latest
 * response updates the list.
 */
package com.bralazo.child.activity.blotting;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.BlottingListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.BlottingList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.LoadListView.LoadListView;
import com.bralazo.child.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：描点集锦列表
 */
public class BlottingListActivity extends BaseActivity {
    private TitleBarView tbvTitleBar;
    private TextView tvSharingArea;
    private TextView tvPersonalCollection;
    private ImageView ivBlottingEdit;
    private LinearLayout llSelectBar;
    private DropDownListView ddlvSchool;
    private DropDownListView ddlvClass;
    private BlottingListAdapter blottingListAdapter;
    /**
     * Last school info response; iniClassData reads its result list, so a school can only be
     * selected after this is set.
     */
    private SchoolInfo schoolInfo;
    /**
     * Index into schoolInfo's result list, set only when iniClassData accepts the index.
     */
    private int schoolIndex;
    /**
     * Page to request next: reset to 1 on refresh, incremented on load-more, and stepped back by
     * one when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Incremented by every getMsgData call; callbacks compare their captured id with it and drop
     * stale replies.
     */
    private int requestCount;
    /**
     * School id sent with shared-area requests; empty until a school is chosen.
     */
    private String nsid = "";
    /**
     * Class filter; empty means no filter, because getMsgData only sends it when non-empty.
     * Cleared whenever the school changes.
     */
    private String csid = "";

    private SwipeRefreshLayout srlRefresh;
    private LoadListView llvLoadList;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_blotting_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setShowTopIcon(false);
        tvSharingArea = (TextView) findViewById(R.id.tv_SharingArea, true);
        tvPersonalCollection = (TextView) findViewById(R.id.tv_PersonalCollection, true);
        ivBlottingEdit = (ImageView) findViewById(R.id.iv_BlottingEdit, true);
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        // Load-more stays off until a response reports a page that is not the last.
        llvLoadList.setPullLoadEnable(false);
        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School, false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);
        llSelectBar = (LinearLayout) findViewById(R.id.ll_SelectBar, false);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);

        // Class dropdown gets a quarter of the screen width, e.g. 270 px on a 1080 px wide screen.
        ddlvClass.getLayoutParams().width = DensityUtils.getScreenW(BlottingListActivity.this) / 4;
        // Adapter starts empty; the first page-1 response fills it through setData.
        blottingListAdapter = new BlottingListAdapter(BlottingListActivity.this, null);
        llvLoadList.setAdapter(blottingListAdapter);
        // School loading chains into the first list load through iniClassData(0).
        getSchoolInfoData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int index, int id, String msg) {
                // Picking a school clears the class filter and reloads the shared area from page
                // 1.
                iniClassData(index);
            }
        });

        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int index, int id, String msg) {
                // The id is a class CI_ID, taken from the KeyVal ids built in iniClassData.
                csid = String.valueOf(id);
                // Switches to the shared tab and reloads page 1 with the new class filter.
                setState(0);
            }
        });

        llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * Moves pageIndex first, then picks the URL from the select bar's visibility. For any
     * visibility other than VISIBLE or INVISIBLE, no request is sent, but pageIndex has still
     * changed.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        if (llSelectBar.getVisibility() == View.VISIBLE) {
            getMsgData(WebConfig.GetBlottingListUrl);
        } else if (llSelectBar.getVisibility() == View.INVISIBLE) {
            getMsgData(WebConfig.GetBlottingCollListUrl);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SharingArea://共享区
                setState(0);
                break;
            case R.id.tv_PersonalCollection://个人收藏
                setState(1);
                break;
            case R.id.iv_BlottingEdit://创建描点
                // Request code 10 is matched in onActivityResult.
                startAct(CreateBlottingActivity.class, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create reloads, and the current tab decides which list is reloaded.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            loadData(true);
        }
    }

    /**
     * 获取描点集锦列表
     *
     * @param url 请求地址
     */
    private void getMsgData(String url) {
        // Adapter type 1 is used for collection items and 0 for shared ones.
        if (WebConfig.GetBlottingCollListUrl.equals(url)) {
            blottingListAdapter.setType(1);
        } else {
            blottingListAdapter.setType(0);
        }

        // The loading state is shown only for page-1 loads.
        if (pageIndex == 1) {
            showNetWorkState();
        }
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // nsid goes only with the shared list, while csid below is sent to either URL when set.
        if (WebConfig.GetBlottingListUrl.equals(url)) {
            params.put(WebConfig.NsIdKey, nsid);
        }

        if (csid.length() > 0) {
            params.put(WebConfig.ClassIdKey, csid);
        }
        params.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        // Page and id are captured so each callback acts on its own request, not on later field
        // values.
        final int requestPage = pageIndex;
        final int requestId = ++requestCount;

        getData(url, params, new Y_NetWorkSimpleResponse<BlottingList>() {

            @Override
            public void successResponse(BlottingList response) {
                // Example: a refresh gets id 3 and a load-more quickly gets id 4. The reply to 3
                // arrives after 4 was issued, so it is ignored.
                if (requestId != requestCount)
                    return;
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if (WebConfig.successCode == response.getCode()) {
                    // Page 1 replaces the list and later pages append to it.
                    if (requestPage == 1) {
                        blottingListAdapter.setData(response.getResult().getList());
                    } else {
                        blottingListAdapter.addData(response.getResult().getList());
                    }
                    if (response.getResult().isLastPage()) {
                        llvLoadList.setPullLoadEnable(false);
                    } else {
                        llvLoadList.setPullLoadEnable(true);
                    }
                } else {
                    // Undoes the loadData increment so the next load-more asks for the same page
                    // again; pageIndex never drops below 1.
                    if (pageIndex > 1)
                        pageIndex--;
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                if (requestId != requestCount)
                    return;
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if (pageIndex > 1)
                    pageIndex--;
            }

            @Override
            public void endResponse() {
                if (requestId != requestCount)
                    return;
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                // Treated as a network error, with a toast and the same page rollback.
                showToast(getString(R.string.msg_networkerr));
                if (pageIndex > 1)
                    pageIndex--;
            }
        }, BlottingList.class);
    }

    /**
     * 获取学校信息
     */
    private void getSchoolInfoData() {
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);

        getData(WebConfig.GetSchoolsInfoUrl, params, new Y_NetWorkSimpleResponse<SchoolInfo>() {

            @Override
            public void successResponse(SchoolInfo response) {
                // Stored before the code check so iniClassData can read it during the loop below.
                schoolInfo = response;
                if (WebConfig.successCode == response.getCode()) {
                    List<KeyVal> keyvals = new ArrayList<>();

                    for (int i = 0; i < response.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(response.getResult().get(i).getNsname());
                        keyVal.setId(response.getResult().get(i).getNsid());
                        keyvals.add(keyVal);
                        // The first school is selected automatically, which also loads the list.
                        // This runs inside the loop, before ddlvSchool receives its data. An empty
                        // result selects nothing and loads nothing.
                        if (i == 0) {
                            iniClassData(0);
                        }
                    }
                    ddlvSchool.setListData(keyvals);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int code) {
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        }, SchoolInfo.class);
    }

    private void iniClassData(int index) {
        // The class text is cleared even when the index is out of range.
        ddlvClass.setShowText("");
        // Out-of-range indices, including -1, leave the school, nsid and csid unchanged.
        if (index > -1 && index < schoolInfo.getResult().size()) {
            schoolIndex = index;
            nsid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getNsid());
            ddlvSchool.setShowText(schoolInfo.getResult().get(schoolIndex).getNsname());
            // The class filter is cleared before setState so the reload covers the whole school.
            csid = "";
            setState(0);
            List<KeyVal> keyvals = new ArrayList<>();
            List<SchoolInfo.ResultBean.ClassinfosBean> classinfosBeenList = schoolInfo.getResult().get(index).getClassinfos();
            for (int j = 0; j < classinfosBeenList.size(); j++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKey(classinfosBeenList.get(j).getCL_Name());
                keyVal.setId(classinfosBeenList.get(j).getCI_ID());
                keyvals.add(keyVal);
            }

            ddlvClass.setListData(keyvals);
        }
    }

    private void setState(int whichOne) {
        // Both tabs are reset to unselected, then the chosen one is highlighted.
        tvSharingArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableft_unselect));
        tvPersonalCollection.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabright_unselect));
        tvSharingArea.setTextColor(getResources().getColor(R.color.icon_textsel));
        tvPersonalCollection.setTextColor(getResources().getColor(R.color.icon_textsel));

        switch (whichOne) {
            case 0:
                tvSharingArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableft_select));
                tvSharingArea.setTextColor(getResources().getColor(R.color.msg_tabtext));

                // Scrolls to the top before the new list arrives.
                llvLoadList.setSelection(0);
                llSelectBar.setVisibility(View.VISIBLE);
                // The bar is made VISIBLE first because loadData reads it to pick the shared URL.
                loadData(true);
                break;
            case 1:
                tvPersonalCollection.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabright_select));
                tvPersonalCollection.setTextColor(getResources().getColor(R.color.msg_tabtext));
                llvLoadList.setSelection(0);
                // (mended: a getMsgData call here sent a second request, at the stale page; loadData below fetches page 1 once)
                // INVISIBLE rather than GONE, because loadData maps INVISIBLE to the collection
                // URL.
                llSelectBar.setVisibility(View.INVISIBLE);
                // Refresh resets pageIndex to 1 before fetching the collection.
                loadData(true);
                break;
        }
    }
}
