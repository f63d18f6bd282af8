/*
 * Shows a paged list of good habit entries for the logged-in user's first class, with pull-down to
 * reload and pull-up to load the next page. The page field is shared by the refresh listener,
 * requestList and the response handler: the listener moves it before each request, and failures
 * move it back. Page 1 replaces the adapter's data, later pages append to it, and tapping a row
 * opens GoodSituationDetailActivity with that entry's url.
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
import com.bralazo.child.adapter.GoodSituationAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityPullToRefreshListviewBinding;
import com.bralazo.child.domain.GoodHabitsList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

import rx.Observable;
import rx.Subscriber;

public class GoodHabitsActivity extends BaseActivity {
    ActivityPullToRefreshListviewBinding activityPullToRefreshListviewBinding;
    GoodSituationAdapter goodAdapter;
    /**
     * Next page to request, starting at 1. It is changed before each request is sent.
     */
    private int page = 1;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("好习惯说明");
        toolbar_back.setOnClickListener(view ->{finish();});
        activityPullToRefreshListviewBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_pull_to_refresh_listview, null, false);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setBackgroundColor(0x9fffffff);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.getRefreshableView().setDivider(
                mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page is advanced before the request and moved back by jianjian if the
                // request fails; for example 2 becomes 3, then returns to 2.
                page++;
                requestList();
            }
        });
        goodAdapter = new GoodSituationAdapter(mContext);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setAdapter(goodAdapter);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnItemClickListener((adapterView, view, i, l) ->{
            // One is subtracted from the click position to index the adapter's data, so position 1
            // maps to the first entry.
            startActivity(new Intent(mContext,GoodSituationDetailActivity.class).putExtra("url",goodAdapter.getDatas().get(i-1).getUrl()));
        });

        // Loads page 1 when the screen is built.
        requestList();
        return activityPullToRefreshListviewBinding.getRoot();
    }

    public void requestList() {
        // Nothing is requested without a login bean. The school and class come from the first
        // entries of their lists, and an empty list stops here with no request.
        if (HappyChildApplication.getmUserLoginBean() != null) {

            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();

            if (result.getSchoollist().isEmpty() || result.getSchoollist().get(0).getClasslist().isEmpty()) {return;}
            UserLogin.UserLoginClassList schoolInfo = result.getSchoollist().get(0);
            UserLogin.UserLoginClassListItem classInfo = result.getSchoollist().get(0).getClasslist().get(0);

          if(schoolInfo==null||classInfo==null) {return;}
            // The token comes from the first userinfo entry; the username sent later comes from
            // the same entry.
            String token = HappyChildApplication.getmUserLoginBean().getResult()
                    .getUserinfo().get(0).getToken();
            loadGoodHabits(token, schoolInfo.getSchoolid(), classInfo.getClassid(), page);
        }

    }

    /**
     * The page parameter shadows the field and is sent as text, with a fixed page size of "10".
     */
    private void loadGoodHabits(String token, String schoolId, String classId, int page) {
        Observable<GoodHabitsList> observable = RxNet.registerApiService2(API.class).hxgsm(
                "/hxgsm.php",
                token,
                schoolId,
                classId,
                "android",
                HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext),
                DensityUtils.getWidthRate(mContext, 1.0F) + "",
                DensityUtils.getHeightRate(mContext, 1.0F) + "",
                page + "", "10",
                HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()
        );
        RxNet.request(mContext, observable, new Subscriber<GoodHabitsList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                // A failed request moves the page back and ends the refresh animation, so the list
                // can be pulled again.
                jianjian();
                activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
            }

            // roll the page counter back after a failed load, never below 1
            private void jianjian() {
                // For example, a failed page 1 load drops page to 0, which the check below
                // restores to 1.
                GoodHabitsActivity.this.page--;
                if (GoodHabitsActivity.this.page < 1) {
                    GoodHabitsActivity.this.page = 1;
                }
            }

            @Override
            public void onNext(GoodHabitsList goodHabitsList) {
                Utils.stopProgressDialog();
                // Success is decided by RxNet.processResult from the ret code and the error
                // message.
                if (RxNet.processResult(goodHabitsList.getRet_code(), goodHabitsList.getErr_msg())) {
                    // page here is the captured method parameter, the value that was sent, while
                    // jianjian changes the field.
                    if (page == 1) {
                        goodAdapter.setDatas(goodHabitsList.getResult().getDatalist());
                        goodAdapter.notifyDataSetChanged();
                    } else {
                        // Appending needs a list already set by a page 1 load.
                        if (goodAdapter.getDatas() != null) {
                            goodAdapter.getDatas().addAll(goodHabitsList.getResult().getDatalist());
                            goodAdapter.notifyDataSetChanged();
                        }
                    }
                    activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                } else {
                    // A rejected first page empties the adapter. A rejected later page keeps the
                    // rows already shown and moves the page back.
                    if (page == 1) {
                        goodAdapter.setDatas(null);
                    }
                    jianjian();
                    activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }
}
