/*
 * Shows the campaigns of the logged-in user's first school and class as a paged pull-to-refresh
 * list, and opens a campaign's detail screen when a row is tapped. The page field is the shared
 * state: pull-down resets it to 1, pull-up advances it before requesting, and a failed request
 * steps it back. requestList picks the school, class and token from the stored login, and
 * loadCampaigns sends the request. The response replaces the list for page 1 or is appended for
 * later pages. On resume, a campaign id left in the application by the sign-up screen marks the
 * matching row as signed up, and the id is then cleared.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralazo.child.R;
import com.bralazo.child.adapter.CampaignAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityPullToRefreshListviewBinding;
import com.bralazo.child.domain.CampaignList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

import java.io.Serializable;

import rx.Subscriber;

/**
 * 活动列表
 */
public class CampaignActivity extends BaseActivity {
    ActivityPullToRefreshListviewBinding activityPullToRefreshListviewBinding;
    CampaignAdapter actionViewAdapter;//活动Adapter
    /**
     * Page number of the latest request; it moves before the response arrives, so on failure it is
     * rolled back rather than left on a page that never loaded.
     */
    private int page = 1;// 页码 从1开始

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("活动列表");
        toolbar_back.setOnClickListener(v -> CampaignActivity.this.finish());
        activityPullToRefreshListviewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.activity_pull_to_refresh_listview, null, false
        );
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setBackgroundColor(0x9FFFFFFF);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page, which makes the response replace the
                // adapter data instead of appending to it.
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 loaded, pull-up asks for page 3; if that fails, the
                // counter returns to 2, so the next pull-up retries page 3.
                page++;
                requestList();
            }
        });
        actionViewAdapter = new CampaignAdapter(mContext);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setAdapter(actionViewAdapter);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position is one higher than the adapter index here, so position 1 opens the
            // first campaign; the item goes as a Serializable extra that the detail screen reads
            // back under the same "data" key.
            startActivity(new Intent(mContext, CampaignDetailActivity.class).putExtra("data", (Serializable) actionViewAdapter.getDatas().get(position - 1)));
        });
        // The first page loads as soon as the view is built.
        requestList();
        return activityPullToRefreshListviewBinding.getRoot();
    }

    /**
     * Does nothing when no login is stored or when the first school has no classes; otherwise it
     * uses the first school, that school's first class and the first user's token, with the
     * current page.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginResult userLoginResult = HappyChildApplication.getmUserLoginBean().getResult();//获取结果数据
            if (userLoginResult.getSchoollist().isEmpty() || userLoginResult.getSchoollist().get(0).getClasslist().isEmpty()) return;
            UserLogin.UserLoginClassList clas = userLoginResult.getSchoollist().get(0);//获取学校信息
            UserLogin.UserLoginClassListItem clsslist = userLoginResult.getSchoollist().get(0).getClasslist().get(0);//获取班级信息
            if (clas != null && clsslist != null) {
                loadCampaigns(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), clas.getSchoolid(), clsslist.getClassid(), page);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The sign-up screen stores the campaign id after a successful sign-up; each adapter row
        // with that id gets its signed-up flag set to 1, so opening that row again shows the
        // details label.
        if (!HappyChildApplication.campaignId.equals("")) {
            for (int i = 0; i < actionViewAdapter.getCount(); i++)
                if (HappyChildApplication.campaignId.equals(actionViewAdapter.getDatas().get(i).getId()))
                    actionViewAdapter.getDatas().get(i).setYibaoming(1);
        }
        // Cleared after use so the same id is not applied again on a later resume.
        HappyChildApplication.campaignId = "";
    }

    /**
     * The page parameter shadows the field: the callbacks below see the page this request was sent
     * for, while the rollback changes the field itself.
     */
    private void loadCampaigns(String token, String schoolId, String classId, final int page) {
        // Asks for ten items per page; the screen width and height rates are sent as strings, and
        // the logged-in username fills the last two parameters.
        RxNet.request(mContext, RxNet.registerApiService2(API.class).huodong("MoveVideoList", token, schoolId, classId,
                "android",
                HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext),
                DensityUtils.getWidthRate(mContext, 1) + "",
                DensityUtils.getHeightRate(mContext, 1) + "", page + "", 10 + "", HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()
                , HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()), new Subscriber<CampaignList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                // The page is rolled back before the refresh indicator stops, so the next pull
                // retries the same page.
                jianjian();
                activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
            }

            // 请求失败时回退页码，不小于1
            private void jianjian() {
                CampaignActivity.this.page--;
                if (CampaignActivity.this.page < 1) {
                    CampaignActivity.this.page = 1;
                }
            }

            @Override
            public void onNext(CampaignList classExcellentDetails) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(classExcellentDetails.getRet_code(), classExcellentDetails.getErr_msg())) {
                    // Page 1 replaces the whole list; a later page is appended, but only when the
                    // adapter already holds a list.
                    if (page == 1) {
                        actionViewAdapter.setDatas(classExcellentDetails.getResult().getDatalist());
                        actionViewAdapter.notifyDataSetChanged();
                    } else {
                        if (actionViewAdapter.getDatas() != null) {
                            actionViewAdapter.getDatas().addAll(classExcellentDetails.getResult().getDatalist());
                            actionViewAdapter.notifyDataSetChanged();
                        }
                    }
                    activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                } else {
                    // A rejected first page clears the list; a rejected later page keeps the rows
                    // already shown.
                    if (page == 1)
                        actionViewAdapter.setDatas(null);
                    jianjian();
                    activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }


}
