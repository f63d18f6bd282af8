/*
 * Shows a good habit status list in the same pull-to-refresh layout as GoodHabitsActivity, but
 * fills it with two local placeholder rows instead of server data. Pulling changes the page
 * counter and calls requestList, whose body is empty. Tapping any row opens
 * GoodHabitsDetailActivity with no extras.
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
import com.bralazo.child.adapter.GoodHabitsAdapter;
import com.bralazo.child.databinding.ActivityPullToRefreshListviewBinding;
import com.talnovel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodSituationActivity extends BaseActivity {
    ActivityPullToRefreshListviewBinding activityPullToRefreshListviewBinding;
    GoodHabitsAdapter goodAdapter;
    private int page = 1;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("好习惯情况");
        toolbar_back.setOnClickListener(view ->{finish();});
        activityPullToRefreshListviewBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_pull_to_refresh_listview, null, false);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setBackgroundColor(0x9fffffff);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // page is counted up on each pull-up, but nothing shown here reads it.
                page++;
                requestList();
            }
        });
        goodAdapter = new GoodHabitsAdapter(mContext);
        List<String> list = new ArrayList<>();
        // Seeds the adapter with the strings "0" and "1", so the list shows two rows.
        for (int i = 0; i < 2; i++) {
            list.add(""+i);

        }
        goodAdapter.setDatas(list);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setAdapter(goodAdapter);
        activityPullToRefreshListviewBinding.layoutPullToRefreshListView.setOnItemClickListener((adapterView, view, i, l) ->{
            startActivity(new Intent(mContext,GoodHabitsDetailActivity.class));
        });
        return activityPullToRefreshListviewBinding.getRoot();
    }


    /**
     * Has an empty body, so pulls send no request and the list keeps its seeded rows.
     */
    public void requestList() {
    }
}
