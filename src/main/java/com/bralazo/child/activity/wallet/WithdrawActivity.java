/*
 * Collects a bank card and an amount, confirms them in a dialog, and posts a withdrawal request.
 * The card is picked in BankListActivity, started with request code 10. Its result supplies the id
 * kept in bId and the bank name shown on the row. Submitting is blocked until both an id and an
 * amount are present. On server success it posts UpdateUserInfoEvent, returns RESULT_OK and
 * closes; on failure the screen stays open for another attempt.
 */
package com.bralazo.child.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.event.UpdateUserInfoEvent;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.CreateItemView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提现申请页面
 */
public class WithdrawActivity extends BaseActivity {

    private CreateItemView civBankCard;//银行
    private CreateItemView civWithdrawAmount;//金额
    private TextView tvSubmitBtn;

    /**
     * An empty string means no card is chosen yet. Only a non-empty id returned from the card list
     * replaces it.
     */
    private String bId = "";
    /**
     * One dialog instance is reused; each submit replaces its content text and both button
     * listeners before showing it.
     */
    private ConfirmDialog confirmDialog;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_withdraw_layout);
    }


    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_withdraw));
        civBankCard = (CreateItemView) findViewById(R.id.civ_BankCard, false);
        civWithdrawAmount = (CreateItemView) findViewById(R.id.civ_WithdrawAmount, false);
        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);
        // TYPE_CLASS_NUMBER without the decimal flag asks for a digit-only keyboard.
        civWithdrawAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmDialog = new ConfirmDialog(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        civBankCard.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle lBundle = new Bundle();
                // Passes true under TypeKey when opening the card list; the chosen card comes back
                // to onActivityResult under request code 10.
                lBundle.putBoolean(StringConfig.TypeKey, true);
                startAct(BankListActivity.class, lBundle, 10);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_SubmitBtn:
                // The checks run in order, card first and then amount, so only the first missing
                // field is reported.
                if (bId.isEmpty()) {
                    showToast(getString(R.string.hint_choosebankcard));
                    return;
                }
                // Only emptiness is checked here; the typed text is sent as it is, with no range
                // check.
                if (civWithdrawAmount.getText().isEmpty()) {
                    showToast(getString(R.string.hint_inputwithdraw));
                    return;
                }
                confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                // The first listener only closes the dialog. The second sends the request, and the
                // dialog stays open until the request succeeds.
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postBankInfoData();
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    private void postBankInfoData() {
        showNetWorkState();
        Map<String, String> lPostMap = new HashMap<>();
        lPostMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        lPostMap.put(WebConfig.IDKey, bId);
        // The amount goes to the server as the raw field text, not as a parsed number.
        lPostMap.put(WebConfig.AmountKey, civWithdrawAmount.getText());
        postData(WebConfig.PostWithdrawUrl, lPostMap, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                // The event is posted before finish so that subscribers elsewhere can refresh user
                // data after the withdrawal.
                EventBus.getDefault().post(new UpdateUserInfoEvent());
                dismissNetWorkState();
                showToast(msg);
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // RESULT_OK makes WalletActivity reload the lowered balance.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failResponse(JSONObject msg, String msgs) {
                showToast(msgs);
                dismissNetWorkState();

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // The result Intent is checked for null before its extras are read.
                    if (data != null) {
                        String lId = data.getStringExtra(StringConfig.IDKey);
                        String lBankName = data.getStringExtra(StringConfig.UNameKey);
                        // A null or empty id keeps the previous bId; the bank name is applied on
                        // its own whenever it is present.
                        if (lId != null && lId.length() > 0) {
                            bId = lId;
                        }
                        if (lBankName != null) {
                            civBankCard.setContent(lBankName);
                        }
                    }
                }
                break;
        }
    }
}
