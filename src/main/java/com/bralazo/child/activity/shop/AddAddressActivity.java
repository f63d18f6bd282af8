/*
 * Shows a form for creating a new shipping address or editing an existing one. The id, region ids
 * and text fields arrive as intent extras in edit mode. City data for the region picker comes from
 * a cached preference string, or from the server when that cache is empty or the user swipes to
 * refresh. Picking a region stores province, city and area ids in pid, cid and aid. Submitting
 * checks every field, asks for confirmation, and posts either to the add URL or to the edit URL
 * depending on whether an id was supplied. A successful post returns RESULT_OK to the caller and
 * finishes.
 */
package com.bralazo.child.activity.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.CityPickerView;
import com.bigkoo.pickerview.entity.ChooseAddress;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponseByJson;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.utils.StringUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.CreateItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */

public class AddAddressActivity extends BaseActivity {
    private CreateItemView civConsignee;// 收货人
    private CreateItemView civContactNumber;// 联系电话
    private CreateItemView civChooseAddress;// 所在地区
    private CreateItemView civAddressDesc;// 详细地址
    private TextView tvSubmitBtn;// 提交
    private SwipeRefreshLayout srlRefresh;

    private CityPickerView cityPickerView;

    /**
     * Non-empty only in edit mode; it decides both the target URL and whether an id is sent with
     * the post.
     */
    private String id;// 地址ID
    /**
     * pid, cid and aid hold the region ids sent with the post; initData turns null into "" so
     * later isEmpty checks and map values never see null.
     */
    private String pid;
    private String cid;
    private String aid;

    private ConfirmDialog confirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addaddress_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_addressdesc2));
        civConsignee = (CreateItemView) findViewById(R.id.civ_Consignee, false);
        civContactNumber = (CreateItemView) findViewById(R.id.civ_ContactNumber, false);
        civChooseAddress = (CreateItemView) findViewById(R.id.civ_ChooseAddress, false);
        civAddressDesc = (CreateItemView) findViewById(R.id.civ_AddressDesc, false);

        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);

        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);

        // Edit mode is detected purely by a non-empty id extra; without it the form starts blank
        // and the region ids stay empty.
        id = getIntent().getStringExtra(StringConfig.IDKey);
        if (id != null && id.length() > 0) {
            pid = getIntent().getStringExtra(StringConfig.PidKey);
            cid = getIntent().getStringExtra(StringConfig.CidKey);
            aid = getIntent().getStringExtra(StringConfig.AidKey);

            String title = getIntent().getStringExtra(StringConfig.TitleKey);
            civChooseAddress.setContent(title);

            String desc = getIntent().getStringExtra(StringConfig.DescKey);
            civAddressDesc.setContent(desc);

            String consignee = getIntent().getStringExtra(StringConfig.UNameKey);
            civConsignee.setContent(consignee);

            String phone = getIntent().getStringExtra(StringConfig.PhoneKey);
            civContactNumber.setContent(phone);
        }

        // Extras may be absent even in edit mode, so each id falls back to an empty string.
        if (pid == null)
            pid = "";
        if (cid == null)
            cid = "";
        if (aid == null)
            aid = "";

        confirmDialog = new ConfirmDialog(this);

        // Passing null makes loadCityData try the cached copy before going to the network.
        loadCityData(null);
    }

    /**
     * 加载城市数据，为空时从本地读取，本地也没有则从网络获取
     */
    private void loadCityData(String cityInfo) {
        // Null means the caller has no fresh data, so the cached string saved by an earlier
        // successful fetch is used.
        if (cityInfo == null) {
            LogerUtils.debug("获取本地数据");
            cityInfo = SavePreference.getStr(this, StringConfig.CityDataKey);
        }
        // A non-empty string builds a new picker; an empty one starts a fetch, whose success saves
        // the response and calls back here with it, so the network is hit only when nothing is
        // cached.
        if (!cityInfo.isEmpty()) {
            LogerUtils.debug("初始化数据");
            cityPickerView = new CityPickerView(this, cityInfo);
            cityPickerView.setCancelable(true);
            initCityPickerViewListener();
        } else {
            LogerUtils.debug("获取网络数据");
            getCityData();
        }
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // Until city data has loaded the picker is null, so a tap shows a loading message instead
        // of opening it.
        civChooseAddress.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击可选择
                if (cityPickerView != null)
                    cityPickerView.show();
                else
                    showToast(getString(R.string.msg_loadcityinfo));
            }
        });
        // Swipe refresh always refetches, which overwrites the cached city data and rebuilds the
        // picker.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCityData();
            }
        });
    }

    private void initCityPickerViewListener() {
        cityPickerView.setAddressSelectListener(new CityPickerView.OnAddressSelectListener() {
            /**
             * 地址选择完成回调
             *
             * @param address  地址信息
             * @param codeInfo 显示的地址文字
             */
            @Override
            public void onAddressSelect(ChooseAddress address, String codeInfo) {
                // A null address leaves the picker open and the previous selection unchanged.
                if (address != null) {
                    cityPickerView.dismiss();
                    civChooseAddress.setContent(codeInfo);

                    pid = address.getPid();
                    cid = address.getCid();
                    // Area can be absent for a region, so it is stored as "" to keep the map value
                    // non-null; only pid and cid are required at submit.
                    aid = address.getAid() == null ? "" : address.getAid();
                }
            }
        });
    }

    /**
     * 获取城市数据
     */
    private void getCityData() {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The id parameter carries the current time in milliseconds, so every request differs.
        map.put(WebConfig.IDKey, String.valueOf(System.currentTimeMillis()));

        getData(WebConfig.GetCityDataUrl, map, new Y_NetWorkSimpleResponseByJson() {
            @Override
            public void successResponse(String mResponse) {
                srlRefresh.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(mResponse);

                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Only a success code caches the raw response and rebuilds the picker; other
                    // codes show the server message, and unparsable JSON only prints a stack
                    // trace.
                    if (WebConfig.successCode == code) {
                        SavePreference.save(AddAddressActivity.this, StringConfig.CityDataKey, mResponse);
                        loadCityData(mResponse);
                    } else
                        showToast(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failResponse(JSONObject error, int errorCode) {
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                srlRefresh.setRefreshing(false);
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn:
                // 判断是否有空
                if (civConsignee.getEtContent().isEmpty()) {
                    showToast(getString(R.string.hint_consignee));
                    return;
                } else if (!StringUtils.isMobileNum(civContactNumber.getEtContent())) {
                    showToast(getString(R.string.msg_phoneerr));
                    return;
                } else if (pid.isEmpty() || cid.isEmpty()) {
                    showToast(getString(R.string.hint_chooseaddress));
                    return;
                } else if (civAddressDesc.getEtContent().isEmpty()) {
                    showToast(getString(R.string.hint_addressdesc));
                    return;
                }
                confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                // The first listener only closes the dialog; the second one submits.
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提交数据
                        if (id != null && id.length() > 0) {
                            postAddressData(WebConfig.PostEditAddressUrl);
                        } else
                            postAddressData(WebConfig.PostAddAddressUrl);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    private void postAddressData(String url) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.ProvincesidKey, pid);
        map.put(WebConfig.CityidKey, cid);
        map.put(WebConfig.AreaidKey, aid);
        map.put(WebConfig.addrKey, civAddressDesc.getEtContent());
        map.put(WebConfig.TelKey, civContactNumber.getEtContent());
        map.put(WebConfig.UsernameKey, civConsignee.getEtContent());
        // The address id is sent only to the edit URL, so an add request never carries one.
        if (WebConfig.PostEditAddressUrl.equals(url))
            map.put(WebConfig.IDKey, id);

        postData(url, map, new NetWorkResponse() {
            @Override
            public void successResponse(String mResponse) {
                dismissNetWorkState();
                if (confirmDialog != null)
                    confirmDialog.dismiss();

                // The toast shows the raw response text as received.
                showToast(mResponse);
                Intent intent = new Intent();
                // RESULT_OK makes ChooseAddressActivity, which starts this screen with request
                // code 10, reload its address list.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failResponse(JSONObject jsonObject, String msg) {
                dismissNetWorkState();
                showToast(msg);
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        });
    }
}
