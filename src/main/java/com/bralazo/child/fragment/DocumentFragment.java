/*
 * Shows a paged list of documents for one category, fetched from WebConfig.SearchSciparsUrl.
 * setTypeId has to be called before initData, because initData fetches page 1 at once with typeId
 * as the class id; without it that parameter is null. pageIndex is shared state: refresh resets it
 * to 1, load-more raises it by one, and the callbacks either replace the adapter data (page 1) or
 * append to it (later pages). A failed later page rolls pageIndex back, and the server's last-page
 * flag decides whether load-more stays enabled.
 */
package com.bralazo.child.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.DocumentListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.ScientificParentingListInfo;
import com.bralazo.child.fragment.base.FrameFragmentV4;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 科学育儿
 */
public class DocumentFragment extends FrameFragmentV4 {

    private View view;
    private SwipeRefreshLayout srlRefresh;
    private LoadListView llvLoadList;
    private DocumentListAdapter documentListAdapter;
    private String typeId;
    /**
     * One-based number of the page last requested. It is changed before each request and undone
     * when a later page fails.
     */
    private int pageIndex = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.include_loadlist_layout, container, false);
        return view;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void initData() {
        super.initData();
        llvLoadList = (LoadListView) findViewById(view, R.id.llv_LoadList, false);
        // Load-more stays off until a response reports that more pages exist.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh = (SwipeRefreshLayout) findViewById(view, R.id.srl_Refresh, false);
        // Created with null as its data argument; the first successful page fills it through
        // setData.
        documentListAdapter = new DocumentListAdapter(getActivity(), null);
        llvLoadList.setAdapter(documentListAdapter);
        getDocumentData();

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                getDocumentData();
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDocumentData();
            }
        });
    }

    //科学文档
    private void getDocumentData() {

        // The network-state indicator appears only for page-1 requests, meaning the first load and
        // each refresh, never for load-more.
        if (pageIndex == 1) {
            ((BaseActivity) getActivity()).showNetWorkState();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.ClassidKey,typeId);
        params.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
        BaseActivity.getData(WebConfig.SearchSciparsUrl, params, new Y_NetWorkSimpleResponse<ScientificParentingListInfo>() {
            @Override
            public void successResponse(ScientificParentingListInfo info) {
                srlRefresh.setRefreshing(false);
                // getActivity() returns null once the fragment is detached, which can happen while
                // the request is in flight, so the dismiss call is guarded.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissNetWorkState();
                }
                if (WebConfig.successCode == info.getCode()) {
                    // Page 1 replaces the list, so a refresh drops rows from earlier loads; later
                    // pages are appended.
                    if (pageIndex == 1) {
                        documentListAdapter.setData(info.getResult().getList());
                    } else {
                        documentListAdapter.addData(info.getResult().getList());
                    }
                    if(info.getResult().isLastPage()){
                        //最后一页
                        llvLoadList.setPullLoadEnable(false);
                    }else{
                        llvLoadList.setPullLoadEnable(true);

                    }

                } else {
                    // Undoes the increment made in onLoadMore, so the next load-more asks for the
                    // same page again. For example, if page 3 fails, pageIndex goes back to 2 and
                    // the next onLoadMore requests 3 again.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                    showToast(info.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject returnData, int errorStatus) {
                srlRefresh.setRefreshing(false);
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissNetWorkState();
                }
                // Same rollback as for a server error code; the guard keeps pageIndex from
                // dropping below 1.
                if(pageIndex>1){
                    pageIndex--;
                }
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissNetWorkState();
                }
                showToast(getString(R.string.msg_networkerr));
                if(pageIndex>1){
                    pageIndex--;
                }
            }
        }, ScientificParentingListInfo.class);
    }
}
