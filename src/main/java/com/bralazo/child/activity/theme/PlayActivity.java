/*
 * Shows a single, non-paged list of play activities fetched from the server for the current user
 * token. initData builds the list with an empty adapter and sends the first request, and
 * initWidget hooks swipe-to-refresh to the same request, so every refresh replaces the adapter's
 * data with the latest server list. Each response path clears the progress indicator and the
 * refresh spinner.
 */
package com.bralazo.child.activity.theme;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.PlayListAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.PlayList;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 玩耍
 */
public class PlayActivity extends BaseActivity {
  private LoadListView                llvLoadList;
  private SwipeRefreshLayout          srlRefresh;
  private PlayListAdapter             playListAdapter;

  @Override
  public void setRootView() {
    setContentView(R.layout.include_loadlist_layout);
  }

  @Override
  public void initData() {
    super.initData();
    llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
    // Paging is off because the single request returns the whole list, so there is nothing more to
    // load.
    llvLoadList.setPullLoadEnable(false);
    srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);
    getIntent().getStringExtra(StringConfig.TypeKey);
    if (getIntent().getStringExtra(StringConfig.ActivityTitleKey) != null) {
      setTitleBarViewTitle(getIntent().getStringExtra(StringConfig.ActivityTitleKey));
    }
    // Starts with no data; getPlayListInfoData fills it once the response arrives.
    playListAdapter = new PlayListAdapter(this, null);
    llvLoadList.setAdapter(playListAdapter);
    getPlayListInfoData();
  }

  @Override
  public void initWidget() {
    super.initWidget();
    srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        getPlayListInfoData();
      }
    });
  }

  /**
   * Sends only the user token. On a success code the adapter's data is replaced by the result's
   * list; otherwise the server message is shown as a toast.
   */
  private void getPlayListInfoData() {
    showNetWorkState();
    Map<String, String> params = new HashMap<>();
    params.put(WebConfig.TokenKey, BaseApplication.UserToken);
    getData(WebConfig.GetActivityListUrl, params, new Y_NetWorkSimpleResponse<PlayList>() {
      @Override
      public void successResponse(PlayList playList) {
        dismissNetWorkState();
        // The spinner is stopped here as well as in the other callbacks, so a swipe-triggered
        // refresh stops spinning whichever way the request ends.
        srlRefresh.setRefreshing(false);
        if(WebConfig.successCode==playList.getCode()){
          playListAdapter.setData(playList.getResult().getHuodonglist());
        }
        else{
          showToast(playList.getMsg());
        }
      }

      @Override
      public void failResponse(JSONObject jsonObject, int i) {
        dismissNetWorkState();
        srlRefresh.setRefreshing(false);
      }

      @Override
      public void endResponse() {
        showToast(getString(R.string.msg_networkerr));
        srlRefresh.setRefreshing(false);
        dismissNetWorkState();
      }
    }, PlayList.class);
  }
}
