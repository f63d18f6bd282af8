/*
 * Collects a bank card's holder name, bank type and card number, then submits them either as a new
 * card or as an update. It runs in update mode when launched with a non-empty card id extra. On
 * start it fills name and number from the intent and loads the bank list into keyVals and the
 * chooser. Picking an entry stores that bank's id in bankId. Submit checks the three fields in
 * order, asks for confirmation, then posts; on success it returns RESULT_OK so the screen that
 * opened it can reload.
 */
package com.bralazo.child.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.BankNameList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.view.ChooseDialog;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.CreateItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {

    private CreateItemView civBankCardName;
    private CreateItemView civBankCardType;
    private CreateItemView civBankCardNub;
    private TextView tvSubmitBtn;
    /**
     * Bank entries in server order: key holds the bank name and val its id. This stays null until
     * the bank list request succeeds, and the type row checks it to choose between showing the
     * chooser and retrying the load.
     */
    private List<KeyVal> keyVals;
    private ConfirmDialog confirmDialog;
    /**
     * Id of the chosen bank type. It stays empty until the user picks from the chooser, and
     * widgetClick refuses to submit while it is empty.
     */
    private String bankId = "";
    private ChooseDialog chooseDialog;

    /**
     * Card id from the intent; a non-empty value means edit mode, which changes both the prefilled
     * fields and the endpoint postBankInfoData posts to.
     */
    private String bankCardId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addbankcard_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_addbankcard));

        civBankCardName = (CreateItemView) findViewById(R.id.civ_BankCardName, false);
        civBankCardType = (CreateItemView) findViewById(R.id.civ_BankCardType, false);
        civBankCardNub = (CreateItemView) findViewById(R.id.civ_BankCardNub, false);
        civBankCardNub.setInputType(InputType.TYPE_CLASS_NUMBER);

        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);

        confirmDialog = new ConfirmDialog(this);
        chooseDialog = new ChooseDialog(this);

        bankCardId = getIntent().getStringExtra(WebConfig.IDKey);
        // In edit mode only the name and number come from the intent. The bank type is not
        // prefilled, so bankId is still empty and the user must pick the type again before submit
        // passes validation.
        if (bankCardId != null && bankCardId.length() > 0) {
            String bankcards = getIntent().getStringExtra(WebConfig.BankcardsKey);
            String cardname = getIntent().getStringExtra(WebConfig.CardnameKey);
            civBankCardName.setContent(cardname);
            civBankCardNub.setContent(bankcards);
        }

        getBankListData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        civBankCardType.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list means the load failed or has not answered yet, so a tap retries the
                // request instead of opening an empty chooser.
                if (keyVals != null) {
                    chooseDialog.show();
                } else {
                    getBankListData();
                }
            }
        });

        chooseDialog.setItemOnClikeListener(new ItemClickListener() {
            @Override
            public void onClick(int position, String text) {
                chooseDialog.dismiss();
                civBankCardType.setContent(text);
                // The chooser was filled from keyVals in the same order, so the clicked position
                // indexes the same entry; for example, position 2 takes the third bank's id.
                bankId = keyVals.get(position).getVal();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn:
                // Checks run name, then type, then number; the first empty one shows its own hint
                // as the toast and stops the submit.
                if (civBankCardName.getText().isEmpty()) {
                    showToast(civBankCardName.getEtHint());
                    return;
                }
                if (bankId.isEmpty()) {
                    showToast(civBankCardType.getEtHint());
                    return;
                }
                if (civBankCardNub.getText().isEmpty()) {
                    showToast(civBankCardNub.getEtHint());
                    return;
                }

                confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                // The first listener only closes the dialog. The second starts the request, and
                // the dialog stays open until a successful response dismisses it.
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
        Map<String, String> param = new HashMap<>();
        String url = WebConfig.PostAddBankCardUrl;
        // Edit mode adds the card id and switches to the update endpoint; otherwise the same four
        // fields go to the add endpoint.
        if (bankCardId != null && bankCardId.length() > 0) {
            param.put(WebConfig.IDKey, bankCardId);
            url = WebConfig.PostUpdateBankCardUrl;
        }
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        param.put(WebConfig.BankidKey, bankId);
        param.put(WebConfig.BankcardsKey, civBankCardNub.getText());
        param.put(WebConfig.CardnameKey, civBankCardName.getText());

        postData(url, param, new NetWorkResponse() {
            @Override
            public void successResponse(String json) {
                dismissNetWorkState();
                showToast(json);
                if (confirmDialog != null)
                        confirmDialog.dismiss();
                Intent intent = new Intent();
                // RESULT_OK tells the launching screen that a card was saved; BankListActivity
                // reloads its list when it receives this.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void failResponse(JSONObject json, String msg) {
                showToast(msg);
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }


    private void getBankListData() {
        showNetWorkState();
        Map<String, String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);

        postData(WebConfig.getBankCardNameListUrl, param
                , new Y_NetWorkSimpleResponse<BankNameList>() {
                    @Override
                    public void successResponse(BankNameList bankNameList) {
                        dismissNetWorkState();
                        if (WebConfig.successCode == bankNameList.getCode()) {
                            // A new list replaces any earlier one, so a repeated load does not
                            // duplicate entries in the chooser.
                            keyVals = new ArrayList<>();
                            for (int i = 0; i < bankNameList.getResult().size(); i++) {
                                KeyVal keyVal = new KeyVal();
                                keyVal.setKey(bankNameList.getResult().get(i).getBankname());
                                keyVal.setVal(bankNameList.getResult().get(i).getId());
                                keyVals.add(keyVal);
                            }
                            chooseDialog.setData(keyVals);
                        } else {
                            showToast(bankNameList.getMsg());
                        }
                    }

                    @Override
                    public void failResponse(JSONObject json, int errno) {
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }, BankNameList.class);
    }


}
