/*
 * Shows a paged list of action-video series for the logged-in user's first school and first class,
 * asking for ten items per request. The page field is set before each request: pull-down resets it
 * to 1 and pull-up raises it by one. Each request keeps its own page number, and the reply uses it
 * to decide whether to replace the list or append to it. A failed or empty load calls stepBack to
 * undo the pull-up's step, and each reply or error ends the pull-to-refresh spinner.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ActionVideoAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityPullToRefreshListviewBinding;
import com.bralazo.child.domain.ActionVideoList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

import rx.Subscriber;

/**
 * 动作视频: the action-video series of the theme grid (the page /movie.php), pulled page by page; a
 * row opens the series in ActionVideoDetailActivity.
 */
public class ActionVideoActivity extends BaseActivity {
    /**
     * The page the next request asks for. It starts at 1 and is shared by the refresh callbacks,
     * requestList and stepBack.
     */
    private int page = 1;
    ActionVideoAdapter actionVideoAdapter;
    ActivityPullToRefreshListviewBinding activityPullToRefreshListviewBinding;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("动作视频");
        toolbar_back.setOnClickListener(v -> finish());
        activityPullToRefreshListviewBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_pull_to_refresh_listview, null, false);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setBackgroundColor(0x9FFFFFFF);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from the first page, so the reply replaces the adapter's
                // list.
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, and stepBack lowers it again if that page
                // fails or comes back empty. Example: page 3 is loaded, pull-up sets 4, an empty
                // reply brings it back to 3.
                page++;
                requestList();
            }
        });
        actionVideoAdapter = new ActionVideoAdapter(mContext, 0);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setAdapter(actionVideoAdapter);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnItemClickListener((parent, view, position, id) ->
                // the pull-to-refresh header takes the first list position
                startActivity(new Intent(mContext, ActionVideoDetailActivity.class).putExtra("data",
                        actionVideoAdapter.getDatas().get(position - 1).getActionVideoDetail())));
        // First load, of page 1, as soon as the list and adapter are in place.
        requestList();
        return activityPullToRefreshListviewBinding.getRoot();
    }

    public void requestList() {
        // With no logged-in user no request is sent.
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
        // The request needs the first school's id and its first class's id, so a null or empty
        // school list or class list ends here.
        if (result.getSchoollist() == null || result.getSchoollist().isEmpty()
                || result.getSchoollist().get(0).getClasslist() == null || result.getSchoollist().get(0).getClasslist().isEmpty()) {
            return;
        }
        UserLogin.UserLoginUserInfo user = result.getUserinfo().get(0);
        // Kept in a local so the callbacks act on the page this request asked for, even if page
        // changes before the reply arrives.
        final int requested = page;
        // Asks for page 'requested' with a page size of "10"; the screen width and height rates
        // are sent as strings.
        RxNet.request(mContext, RxNet.registerApiService2(API.class).movie("MoveVideoList", user.getToken(),
                result.getSchoollist().get(0).getSchoolid(), result.getSchoollist().get(0).getClasslist().get(0).getClassid(),
                "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                DensityUtils.getWidthRate(mContext, 1.0F) + "", DensityUtils.getHeightRate(mContext, 1.0F) + "",
                requested + "", "10", user.getUsername()), new Subscriber<ActionVideoList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                stepBack();
                activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onNext(ActionVideoList list) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(list.getRet_code(), list.getErr_msg())) {
                    // The first page replaces whatever the adapter held; later pages are added to
                    // the end.
                    if (requested == 1) {
                        actionVideoAdapter.setDatas(list.getResult().getDatalist());
                    } else if (actionVideoAdapter.getDatas() != null) {
                        if (list.getResult().getDatalist().isEmpty()) {
                            stepBack(); // no more pages: the next pull asks for this one again
                        }
                        actionVideoAdapter.getDatas().addAll(list.getResult().getDatalist());
                        actionVideoAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A rejected first page clears the list. A rejected later page keeps the rows
                    // already shown and only undoes the page step.
                    if (requested == 1) {
                        actionVideoAdapter.setDatas(null);
                    }
                    stepBack();
                }
                activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /** Undoes a pull-up's page step after a failed or empty load, never below 1. */
    private void stepBack() {
        // Example: after a failed first-page load, page goes from 1 to 0 and is set back to 1.
        page--;
        if (page < 1) {
            page = 1;
        }
    }
}
