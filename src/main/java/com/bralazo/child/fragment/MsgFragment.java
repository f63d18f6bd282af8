/*
 * Binds four list items in initData and gives each a click handler in initWidget, which therefore
 * needs initData to have run first. Three items open fixed activities with no extras.
 * livGrowingTrees branches on BaseApplication.AuthType when tapped. For 3, it launches
 * WebViewActivity with a title, the tree flag and a URL built from WebConfig.GrowingTreeUrl plus
 * the user token. For any other value it opens GrowingTreeStudentActivity.
 */
package com.bralazo.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.msgtype.GrowingTreeStudentActivity;
import com.bralazo.child.activity.msgtype.NoticeActivity;
import com.bralazo.child.activity.msgtype.PresentationListActivity;
import com.bralazo.child.activity.msgtype.ScientificParentingActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.fragment.base.FrameFragmentV4;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.view.ListItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 */
public class MsgFragment extends FrameFragmentV4 {
    private View view;
    private ListItemView livNotice;
    private ListItemView livReportClass;
    private ListItemView livGrowingTrees;
    private ListItemView livScientificParenting;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_msg_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        livNotice = (ListItemView) findViewById(view, R.id.liv_Notice, false);
        livReportClass = (ListItemView) findViewById(view, R.id.liv_ReportClass, false);
        livGrowingTrees = (ListItemView) findViewById(view, R.id.liv_GrowingTrees, false);
        livScientificParenting = (ListItemView) findViewById(view, R.id.liv_ScientificParenting, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Like the items below it, except livGrowingTrees, this opens its activity with no Bundle.
        livNotice.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity) getActivity()).startAct(NoticeActivity.class);
            }
        });
        livScientificParenting.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity) getActivity()).startAct(ScientificParentingActivity.class);
            }
        });
        livReportClass.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseActivity) getActivity()).startAct(PresentationListActivity.class);
            }
        });
        livGrowingTrees.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.AuthType == 3) {

                    Bundle ordersBundle = new Bundle();
                    ordersBundle.putString(StringConfig.ActivityTitleKey, getString(R.string.title_growingtrees));
                    // The token is the only request parameter. AppUtils.GetRequestParameterUtils
                    // combines it with the base URL into the single string stored under WebUrlKey.
                    Map<String, String> params = new HashMap<String, String>();
                    // UserToken is read at tap time, so the URL always carries the token that is
                    // current at that moment.
                    params.put(WebConfig.TokenKey, BaseApplication.UserToken);
                    String url = AppUtils.GetRequestParameterUtils(WebConfig.GrowingTreeUrl, params);
                    ordersBundle.putBoolean(StringConfig.IsTreeKey, true);
                    ordersBundle.putString(StringConfig.WebUrlKey, url);
                    ((BaseActivity) getActivity()).startAct(WebViewActivity.class, ordersBundle);

                } else {
                    ((BaseActivity) getActivity()).startAct(GrowingTreeStudentActivity.class);
                }
            }
        });

    }

}
