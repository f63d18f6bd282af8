/*
 * Lists the user's saved addresses and lets a tap either return the chosen address or open it for
 * editing. The list is fetched once in initData, again on swipe refresh, and again whenever
 * AddAddressActivity, started with request code 10, reports RESULT_OK. What a tap does depends on
 * two boolean intent extras. With TypeKey set, the address id and title are returned as the result
 * and the screen closes. With only IsEditKey set, the address fields are packed into a bundle that
 * AddAddressActivity reads as its edit-mode extras.
 */
package com.bralazo.child.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.AddressListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.AddressList;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择地址
 */

public class ChooseAddressActivity extends BaseActivity {

    private LoadListView llvLoadList;
    private SwipeRefreshLayout srlRefresh;
    private AddressListAdapter addressListAdapter;

    private TextView tvAddAddress;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_chooseaddress_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_addresslist));
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        // Paging is turned off; each fetch replaces the whole list through setData.
        llvLoadList.setPullLoadEnable(false);
        tvAddAddress = (TextView) findViewById(R.id.tv_AddAddress, true);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);

        // The adapter starts with no data until the first response arrives.
        addressListAdapter = new AddressListAdapter(this, null);
        llvLoadList.setAdapter(addressListAdapter);


        getAddressListData();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAddressListData();
            }
        });
        addressListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String title) {
                // Both flags are read on every click; if both are true, selection wins and editing
                // is never reached.
                boolean selectAddress = getIntent().getBooleanExtra(StringConfig.TypeKey, false);
                boolean isEidt = getIntent().getBooleanExtra(StringConfig.IsEditKey, false);
                // 判断是否是选择地址
                if (selectAddress) {
                    Intent intent = new Intent();
                    // The numeric id is returned as a String, together with the display title
                    // passed by the adapter.
                    intent.putExtra(StringConfig.IDKey, String.valueOf(id));
                    intent.putExtra(StringConfig.TitleKey, title);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isEidt) {
                    // 编辑地址
                    Bundle bundle = new Bundle();
                    AddressList.ResultBean resultBean = addressListAdapter.getAddressDataByPos(position);
                    // Each key matches one that AddAddressActivity.initData reads, and a non-empty
                    // IDKey is what switches that screen into edit mode.
                    bundle.putString(StringConfig.IDKey, String.valueOf(resultBean.getId()));
                    bundle.putString(StringConfig.PidKey, String.valueOf(resultBean.getProvincesid()));
                    bundle.putString(StringConfig.CidKey, String.valueOf(resultBean.getCityid()));
                    bundle.putString(StringConfig.AidKey, String.valueOf(resultBean.getAreaid()));
                    // Province, city and area names are joined with no separator to form the
                    // region text shown in the form's region field.
                    bundle.putString(StringConfig.TitleKey, resultBean.getProvince() + resultBean.getCity() + resultBean.getArea());
                    bundle.putString(StringConfig.UNameKey, resultBean.getUsername());
                    bundle.putString(StringConfig.PhoneKey, resultBean.getTel());
                    bundle.putString(StringConfig.DescKey, resultBean.getAddr());

                    // Request code 10 is the one onActivityResult checks before reloading the
                    // list.
                    startAct(AddAddressActivity.class, bundle, 10);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_AddAddress:
                startAct(AddAddressActivity.class, 10);
                break;
        }
    }

    private void getAddressListData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);

        getData(WebConfig.GetAddressListUrl, map, new Y_NetWorkSimpleResponse<AddressList>() {
            @Override
            public void successResponse(AddressList mEntity) {
                srlRefresh.setRefreshing(false);
                dismissNetWorkState();
                // Only a success code replaces the adapter's data; any other code leaves the
                // current list and shows the server message.
                if (WebConfig.successCode == mEntity.getCode()) {
                    // 成功
                    addressListAdapter.setData(mEntity.getResult());

                } else
                    showToast(mEntity.getMsg());
            }

            @Override
            public void failResponse(JSONObject error, int errorCode) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, AddressList.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful add or edit from AddAddressActivity; cancelled or other
        // results leave the list as it is.
        if (requestCode == 10 && resultCode == RESULT_OK)
            getAddressListData();
    }
}
