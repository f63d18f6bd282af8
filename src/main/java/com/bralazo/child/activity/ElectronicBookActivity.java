/*
 * Lists e-picture books in a two-column pull-to-refresh grid, loading them ten per page from the
 * EBookList service for the signed-in user's first school and first class. Pulling down resets the
 * page counter to 1 and replaces the grid's data, while pulling up advances the counter and
 * appends. requestList picks the school, class and token from the stored login, and loadEBooks
 * sends the request. Its subscriber then merges the result into the adapter or rolls the counter
 * back on failure. Tapping a book opens the detail screen with that book's page list as the data
 * extra.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralazo.child.R;
import com.bralazo.child.adapter.ElectronBookAdpater;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityPullToRefreshGridviewBinding;
import com.bralazo.child.domain.DlectronckBookList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;

//电子绘本1
public class ElectronicBookActivity extends BaseActivity{
    ActivityPullToRefreshGridviewBinding activityPullToRefreshGridviewBinding;
    ElectronBookAdpater electronBookAdpater;
    /**
     * Page number of the next or most recent request, starting at 1; the subscriber's rollback
     * keeps it from going below 1.
     */
    private int page = 1;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("电子绘本");
        toolbar_back.setOnClickListener(view -> {
            finish();
        });
        activityPullToRefreshGridviewBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_pull_to_refresh_gridview, null, false);
        // Sets a translucent white background, alpha 0x9f, on the pull-to-refresh grid.
        activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.setBackgroundColor(0x9fffffff);
        activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.getRefreshableView().setNumColumns(2);
        activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The counter is advanced before the request. If the request fails it is stepped
                // back, so a retry asks for the same page again.
                page++;
                requestList();
            }
        });
        electronBookAdpater = new ElectronBookAdpater(mContext);
        activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.setAdapter(electronBookAdpater);
        activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped book's whole page list is passed as a Serializable extra, which the
            // detail screen reads back under the same data key.
            startActivity(new Intent(mContext, ElectronicBookDetailActivity.class).putExtra("data", (Serializable) electronBookAdpater.getDatas().get(position).getDatalist()));
        });
        requestList();
        return activityPullToRefreshGridviewBinding.getRoot();
    }

    public void requestList() {
        // Without a stored login nothing is requested.
        if (HappyChildApplication.getmUserLoginBean() == null) return;
        UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
        // Nothing is requested if the user has no schools or the first school has no classes; the
        // null checks below catch null entries.
        if (result.getSchoollist().isEmpty() || result.getSchoollist().get(0).getClasslist().isEmpty()) return;
        UserLogin.UserLoginClassList data = result.getSchoollist().get(0);
        UserLogin.UserLoginClassListItem item = result.getSchoollist().get(0).getClasslist().get(0);
        if (data != null && item != null) {
            // The token comes from the first userinfo entry.
            loadEBooks(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    data.getSchoolid(), item.getClassid(), page);
        }
    }

    //请求数据
    private void loadEBooks(String token, String schoolId, String classId, int page) {
        // Besides ids and token, the request sends the platform, OS version, device id, the screen
        // width and height rates, the page number, a page size of 10 and the first user's name,
        // all as strings.
        Observable disposableObservable = RxNet.registerApiService2(API.class).ebook("EBookList", token, schoolId, classId, "android", HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + "", page + "", "10",HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername());
        RxNet.request(mContext, disposableObservable, new Subscriber<DlectronckBookList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                jianjian();
                activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.onRefreshComplete();

            }

            private void jianjian() {
                // The outer class is named because the page parameter of loadEBooks shadows the
                // field. Rolling back from page 1 gives 0, which is clamped back to 1.
                ElectronicBookActivity.this.page--;
                if (ElectronicBookActivity.this.page < 1) {
                    ElectronicBookActivity.this.page = 1;
                }
            }

            @Override
            public void onNext(DlectronckBookList mOldClackAttendanceDataBean) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(mOldClackAttendanceDataBean.getRet_code(), mOldClackAttendanceDataBean.getErr_msg())) {
                    // This page is the loadEBooks parameter captured when the request was sent,
                    // not the field. A counter change during the request therefore does not switch
                    // between replace and append.
                    if (page == 1) {
                        electronBookAdpater.setDatas(mOldClackAttendanceDataBean.getResult().getDatalist());
                        electronBookAdpater.notifyDataSetChanged();
                    } else if (electronBookAdpater.getDatas() != null) {
                        electronBookAdpater.getDatas().addAll(mOldClackAttendanceDataBean.getResult().getDatalist());
                        electronBookAdpater.notifyDataSetChanged();
                    }
                    activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                } else {
                    // A rejected first page clears the adapter's data, while a rejected later page
                    // keeps what is shown and only rolls the counter back.
                    if (page == 1) {
                        electronBookAdpater.setDatas(null);
                    }
                    jianjian();
                    activityPullToRefreshGridviewBinding.layoutPullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }
}
