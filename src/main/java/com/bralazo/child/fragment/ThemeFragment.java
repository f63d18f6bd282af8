/*
 * Shows a grid of theme entries fetched from the server and filtered by the shared
 * BaseApplication.AuthType. initData binds an empty adapter and requests the list unless AuthType
 * is -1, and a swipe-to-refresh pull repeats the same request. Each reply stops the refresh
 * spinner, drops theme types the current role may not see, and hands the rest to the adapter.
 */
package com.bralazo.child.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.ThemeListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.ThemeList;
import com.bralazo.child.fragment.base.FrameFragmentV4;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:主题
 */
public class ThemeFragment extends FrameFragmentV4 {
    private View view;
    private GridView gvThemeList;
    private ThemeListAdapter themeListAdapter;
    private SwipeRefreshLayout srlRefresh;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_theme_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        gvThemeList = (GridView) findViewById(view, R.id.gv_ThemeList, false);
        srlRefresh = (SwipeRefreshLayout) findViewById(view, R.id.srl_Refresh, false);
        // Starts with null data, so the grid stays empty until the first reply calls setData.
        themeListAdapter = new ThemeListAdapter(getActivity(), null);
        gvThemeList.setAdapter(themeListAdapter);
        //权限类型
        if (BaseApplication.AuthType != -1) {
            getThemeInfoData();
        }
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh re-issues the request without the AuthType -1 check made in
                // initData.
                getThemeInfoData();
            }
        });
    }

    private void getThemeInfoData() {
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        ((BaseActivity) getActivity()).getData(WebConfig.GetThemeListUrl, params, new Y_NetWorkSimpleResponse<ThemeList>() {
            @Override
            public void successResponse(ThemeList obj) {
                // Stopped first, so the spinner ends even when the code is not a success.
                srlRefresh.setRefreshing(false);
                if (WebConfig.successCode == obj.getCode()) {
                    //角色
                    if (BaseApplication.AuthType == 3) {
                        // Walks from the end so that each removal only shifts items already
                        // visited. For example, with 4 items and index 1 removed, indices 2 and 3
                        // were already checked and index 0 is still in place.
                        for (int i = obj.getResult().size() - 1; i > -1; i--) {
                            String type = obj.getResult().get(i).getType();
                            // Role 3 hides studentinfo, datastatistics and lessonplan, role 1
                            // hides only filialpiety, and any other role sees the full list.
                            if ("studentinfo".equals(type) || "datastatistics".equals(type) || "lessonplan".equals(type)) {
                                obj.getResult().remove(i);
                            }
                        }
                    } else if (BaseApplication.AuthType == 1) {
                        for (int i = obj.getResult().size() - 1; i > -1; i--) {
                            String type = obj.getResult().get(i).getType();
                            if ("filialpiety".equals(type)) {
                                obj.getResult().remove(i);
                            }
                        }
                    }
                    // Replaces the adapter's data with the list after the role filter has run.
                    themeListAdapter.setData(obj.getResult());
                } else
                    showToast(obj.getMsg());
            }

            @Override
            public void failResponse(JSONObject responseResult, int code) {
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                // Toasts the network-error message and clears the spinner each time the end
                // callback fires.
                showToast(getString(R.string.msg_networkerr));
                srlRefresh.setRefreshing(false);
            }

        }, ThemeList.class);
    }
}
