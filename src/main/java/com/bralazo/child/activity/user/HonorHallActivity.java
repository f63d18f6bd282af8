/*
 * Shows the user's honors in two grids: earned and not yet earned. Both adapters start with no
 * data. The honor list is fetched with the session token, and each entry is sorted by its isFalg
 * flag into one of two lists. An earned entry carries its lit icon and an unearned one its unlit
 * icon; the lists then replace the adapters' data.
 */
package com.bralazo.child.activity.user;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.HonorHallListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.HonorHall;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.view.MyExpandGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能:荣誉殿堂
 */
public class HonorHallActivity extends BaseActivity {

    private MyExpandGridView megvHaveHonor, megvNotHonor;
    private HonorHallListAdapter haveHonorAdapter, notHonorAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_honorhall_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_honorhall));
        megvHaveHonor = (MyExpandGridView) findViewById(R.id.megv_HaveHonor, false);
        megvNotHonor = (MyExpandGridView) findViewById(R.id.megv_NotHonor, false);

        // Created with null data, so the grid is empty until the response fills it.
        haveHonorAdapter = new HonorHallListAdapter(this, null);
        megvHaveHonor.setAdapter(haveHonorAdapter);

        notHonorAdapter = new HonorHallListAdapter(this, null);
        megvNotHonor.setAdapter(notHonorAdapter);

        getHonorHallInfoData();
    }

    /**
     * 功能: 获取所有荣誉数据
     */
    private void getHonorHallInfoData() {
        // No progress indicator is shown for this request.
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetHonorHallUrl, map,
                new Y_NetWorkSimpleResponse<HonorHall>() {
                    @Override
                    public void successResponse(HonorHall hall) {
                        if (WebConfig.successCode == hall.getCode()) {
                            List<KeyVal> halfList = new ArrayList<>();
                            List<KeyVal> notList = new ArrayList<>();
                            // Each result becomes a KeyVal: key is the medal name, msg is the
                            // honor message, and val is an icon chosen by the flag.
                            for (int i = 0; i < hall.getResult().size(); i++) {
                                KeyVal keyVal = new KeyVal();
                                keyVal.setKey(hall.getResult().get(i).getMedalname());
                                keyVal.setMsg(hall.getResult().get(i).getHonormsg());
                                // A true flag puts the entry in the earned list with its lit icon;
                                // otherwise it goes to the unearned list with its unlit icon. Each
                                // entry lands in exactly one grid.
                                if (hall.getResult().get(i).isFalg()) {
                                    keyVal.setVal(hall.getResult().get(i).getLightIcon());
                                    halfList.add(keyVal);
                                } else {
                                    keyVal.setVal(hall.getResult().get(i).getUnlitIcon());
                                    notList.add(keyVal);
                                }
                            }
                            // Both grids are filled together only after the whole loop, so neither
                            // shows a partial list.
                            haveHonorAdapter.setData(halfList);
                            notHonorAdapter.setData(notList);
                        } else {
                            // A non-success code shows the server's message and leaves both grids
                            // empty.
                            showToast(hall.getMsg());
                        }
                    }

                    // A failed response is ignored, leaving the grids empty with no message.
                    @Override
                    public void failResponse(JSONObject json, int code) {

                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                    }
                }, HonorHall.class);
    }
}
