/*
 * Lists picture books filtered by type. Loading the types selects the first one, shows its name in
 * the drop-down and requests that type's books. Picking a type from the drop-down requests that
 * type's books, and pull-to-refresh reloads the types, which selects the first type again.
 * picBookType is the state shared between the drop-down and the list request.
 */
package com.bralazo.child.activity.theme;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.PicBookListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.MovieType;
import com.bralazo.child.entity.PicBookList;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PicBookActivity extends BaseActivity {

    private PicBookListAdapter picBookListAdapter;
    private DropDownListView ddlvPicBookType;
    private LoadListView llvLoadList;
    private SwipeRefreshLayout srlRefresh;

    /**
     * Type id sent with the list request. It is set from the first type after the types load or
     * from the drop-down choice.
     */
    private int picBookType;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_picbook_layout);
    }

    @Override
    public void initData() {
        super.initData();

        ddlvPicBookType = findViewById(R.id.ddlv_PicBookType, false);
        llvLoadList = findViewById(R.id.llv_LoadList, false);
        // Pull-up paging is off, so each type shows only what a single list request returns.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh = findViewById(R.id.srl_Refresh, false);

        // The title is optional; without it the title bar keeps whatever title it already had.
        String title = getIntent().getStringExtra(StringConfig.ActivityTitleKey);
        if (title != null) {
            setTitleBarViewTitle(title);
        }
        picBookListAdapter = new PicBookListAdapter(this,null);
        llvLoadList.setAdapter(picBookListAdapter);

        getPicBookTypeData();


    }


    @Override
    public void initWidget() {
        super.initWidget();

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh reloads the types, so it selects the first type again and drops any
                // earlier drop-down choice.
                getPicBookTypeData();

            }
        });

        ddlvPicBookType.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String objStr) {
                picBookType = id;
                getPicBookListInfoData();
            }
        });

    }

    private void getPicBookTypeData() {
        showNetWorkState();
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);

        getData(WebConfig.GetPicBookTypeUrl, params, new Y_NetWorkSimpleResponse<MovieType>() {
            @Override
            public void successResponse(MovieType movieType) {
                dismissNetWorkState();
                // Every callback stops the refresh spinner, so it never stays spinning after a
                // reply or a failure.
                srlRefresh.setRefreshing(false);
                if (WebConfig.successCode == movieType.getCode()) {
                    List<KeyVal> data = new ArrayList<>();

                    // Builds one name-and-id entry per type. Only index 0 sets the shown text and
                    // the selected type and fires the list request, which starts before the
                    // drop-down gets its data. An empty result sends no list request, so the
                    // previous books stay on screen.
                    for (int i = 0; i < movieType.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(movieType.getResult().get(i).getTypename());
                        keyVal.setId(movieType.getResult().get(i).getTypeid());
                        data.add(keyVal);

                        if (i == 0) {
                            ddlvPicBookType.setShowText(movieType.getResult().get(i).getTypename());
                            picBookType = movieType.getResult().get(i).getTypeid();
                            getPicBookListInfoData();
                        }
                    }

                    ddlvPicBookType.setListData(data);

                } else {
                    showToast(movieType.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject obj, int code) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, MovieType.class);
    }

    private void getPicBookListInfoData() {
        showNetWorkState();
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The numeric type id is sent as its decimal string.
        params.put(WebConfig.TypeidKey, String.valueOf(picBookType));

        getData(WebConfig.GetPicBookListUrl, params, new Y_NetWorkSimpleResponse<PicBookList>() {
            @Override
            public void successResponse(PicBookList picBookList) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                if (WebConfig.successCode == picBookList.getCode()) {
                    // Replaces the adapter's contents with the books of the requested type.
                    picBookListAdapter.setData(picBookList.getResult());

                } else {
                    showToast(picBookList.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject obj, int code) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }
        }, PicBookList.class);
    }
}
