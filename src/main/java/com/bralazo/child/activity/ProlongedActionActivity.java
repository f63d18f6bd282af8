/*
 * Shows a paged list of extension action videos that the user can refresh by pulling down and
 * extend by pulling up. Both gestures change the shared page counter and call requestList.
 * requestList picks the login token, school and class, then loadExtensionVideos fetches one page
 * of 10. On success, page 1 replaces the adapter data and later pages are appended to it. On
 * failure the counter is stepped back, and every outcome ends the refresh animation. Tapping a row
 * opens that video's detail screen.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralazo.child.R;
import com.bralazo.child.adapter.ActionVideoAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityPullToRefreshListviewBinding;
import com.bralazo.child.domain.ActionVideoList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

import rx.Subscriber;

/**
 * 动作延伸入口
 */

public class ProlongedActionActivity extends BaseActivity {
    /**
     * A 1-based page number shared by the refresh listeners and the response handler; onNext reads
     * it when the response arrives to choose between replacing and appending.
     */
    private int page = 1;
    ActionVideoAdapter actionViewAdapter;
    ActivityPullToRefreshListviewBinding activityPullToRefreshListviewBinding;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("动作延伸");
        toolbar_back.setOnClickListener(v->{onBackClicked(v);});
        activityPullToRefreshListviewBinding
                = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_pull_to_refresh_listview, null, false);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setBackgroundColor(0X9FFFFFFF);

        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes onNext replace the list instead of appending to it.
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent; if the request fails, jianjian
                // moves it back, so page 3 failing returns the counter to 2.
                page++;
                requestList();
            }
        });
        actionViewAdapter = new ActionVideoAdapter(mContext,1);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setAdapter(actionViewAdapter);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnItemClickListener((parent, view, position, id)->{onItemClicked( parent, view,  position,  id);});
        // The first page is requested as soon as the view is built, with page still 1.
        requestList();
        return activityPullToRefreshListviewBinding.getRoot();
    }

    void onBackClicked(View view) {
        finish();
    }
    void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes the first list position
        startActivity(new Intent(mContext, ActionVideoDetailActivity.class).putExtra("data",
                actionViewAdapter.getDatas().get(position-1).getActionVideoDetail()));
    }

    /**
     * Nothing is requested when no login bean is held; the token comes from the first userinfo
     * entry.
     */
    public void requestList() {
        if(HappyChildApplication.getmUserLoginBean()!=null){
            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
             // Only the first school and its first class are used. An empty schoollist or classlist
             // leaves the matching value null, so nothing is requested.
             UserLogin.UserLoginClassList schoollist = result.getSchoollist().isEmpty() ? null : result.getSchoollist().get(0);
            UserLogin.UserLoginClassListItem classlist = (schoollist==null||schoollist.getClasslist().isEmpty()) ? null : schoollist.getClasslist().get(0);
            if(schoollist!=null&&classlist!=null){
                loadExtensionVideos(
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        schoollist.getSchoolid(), classlist.getClassid(), page);
            }

        }
    }

    /**
     * The numeric arguments are sent as strings, including the page and a fixed page size of "10";
     * the username again comes from the first userinfo entry.
     */
    private void loadExtensionVideos(String token,String schoolId,String classId,int page){
        RxNet.request(mContext,
                RxNet.registerApiService2(API.class)
                        .movie2("MoveVideoExtensionList",token,
                                schoolId,classId,"android",HappyChildApplication.getOSVersion(),
                                HappyChildApplication.getDeviceId(mContext),DensityUtils.getWidthRate(mContext,1.0F)+"",
                                DensityUtils.getHeightRate(mContext,1.0F)+"",page+"","10",
                                HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()),
                new Subscriber<ActionVideoList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error stops the progress dialog, steps the page back and
                        // ends the refresh, so the list can be pulled again.
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                        jianjian();
                        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                    }
                    // step the page counter back after a failed request, never below 1
                    private void jianjian() {
                        ProlongedActionActivity.this.page--;
                        if(ProlongedActionActivity.this.page<1)ProlongedActionActivity.this.page=1;
                    }

                    @Override
                    public void onNext(ActionVideoList gv2) {
                        Utils.stopProgressDialog();
                        // processResult judges the response from its return code and error
                        // message; only a passing result touches the list contents.
                        if(RxNet.processResult(gv2.getRet_code(),gv2.getErr_msg())){
                            if(page==1){
                                actionViewAdapter.setDatas(gv2.getResult().getDatalist());
                                actionViewAdapter.notifyDataSetChanged();
                            }else {
                                // Later pages are appended only when the adapter already holds a
                                // list; otherwise the new rows are dropped.
                                if(actionViewAdapter.getDatas()!=null){
                                    actionViewAdapter.getDatas().addAll(gv2.getResult().getDatalist());
                                    actionViewAdapter.notifyDataSetChanged();
                                }
                            }
                            activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                        }else {
                            // A rejected first page clears the list; the page counter is then
                            // stepped back but stays at 1, while a rejected page 4 goes back to 3.
                            if(page==1){
                                actionViewAdapter.setDatas(null);
                            }
                            jianjian();
                            activityPullToRefreshListviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                        }

                    }
                });
    }
}
