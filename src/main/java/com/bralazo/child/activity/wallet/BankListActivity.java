/*
 * Shows the user's bank cards and also works as a card picker. The list loads once at start, and
 * again whenever the add-card screen, opened with request code 10, returns RESULT_OK. When the
 * screen is started with the TypeKey extra set to true, tapping a card returns its id and name to
 * the caller and closes the screen. Otherwise taps do nothing.
 */
package com.bralazo.child.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.BankCardListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.BankCardList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BankListActivity extends BaseActivity {

    private ListView lvLoadList;
    private TextView tvAddBankCard;
    private BankCardListAdapter bankCardListAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bankcardlist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_bankcard));
        lvLoadList = (ListView) findViewById(R.id.lv_LoadList, false);
        tvAddBankCard = (TextView) findViewById(R.id.tv_AddBankCard, true);

        // The adapter starts with no data; getBankCardListData fills it once the response arrives.
        bankCardListAdapter = new BankCardListAdapter(this, null);
        lvLoadList.setAdapter(bankCardListAdapter);


        getBankCardListData();
    }

    private void getBankCardListData() {
        Map<String,String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);

        getData(WebConfig.GetBankCardListUrl,param,new Y_NetWorkSimpleResponse<BankCardList>(){
            @Override
            public void successResponse(BankCardList bankCardList) {
                // Only a success code hands the rows to the adapter; any other code leaves the
                // adapter untouched and shows the server's message.
                if (WebConfig.successCode == bankCardList.getCode()){
                    bankCardListAdapter.setData(bankCardList.getResult());
                }else{
                    showToast(bankCardList.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject json, int errno) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        },BankCardList.class);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        bankCardListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int ID, String text) {
                // In picker mode the numeric id goes back as a string under IDKey and the card's
                // text under UNameKey, so the caller reads both from the result intent.
                if (getIntent().getBooleanExtra(StringConfig.TypeKey,false)){
                    Intent intent = new Intent();
                    intent.putExtra(StringConfig.IDKey,String.valueOf(ID));
                    intent.putExtra(StringConfig.UNameKey,text);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_AddBankCard:
                // Request code 10 must match the check in onActivityResult, or adding a card will
                // not trigger a reload.
                startAct(AddBankCardActivity.class,10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unsuccessful add returns another result code, and the list is left as it
        // is.
        if (10 == requestCode && Activity.RESULT_OK == resultCode){
            getBankCardListData();
        }
    }
}
