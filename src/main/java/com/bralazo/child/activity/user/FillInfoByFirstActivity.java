/*
 * Completes a user's profile on first login before the app's home screen opens. It reads a token
 * and an optional name from the intent. Gender is picked through a ChooseDialog, birthday through
 * a TimePickerView, and height, weight and phone are typed in. Submit validates the fields in a
 * fixed order, asks for confirmation in a ConfirmDialog, and posts everything to the first-info
 * endpoint. Only after the server accepts does the token become BaseApplication.UserToken and get
 * saved to preferences; then HomeActivity starts with forwarded extras and this screen finishes.
 */
package com.bralazo.child.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.utils.StringUtils;
import com.bralazo.child.view.ChooseDialog;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.CreateItemView;
import com.bralazo.child.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能: 首次登录，信息完善
 */
public class FillInfoByFirstActivity extends BaseActivity {

    private TitleBarView tbvTitleBar;
    private TextView tvSubmitBtn;
    private CreateItemView civName, civGender, civBirday, civHeight, civWeight,
            civHomeTel;

    private ChooseDialog chooseDialog;
    private TimePickerView timePickerView;
    private ConfirmDialog confirmDialog;

    /**
     * Taken from the intent's UIDKey extra. It is used as the request token and is promoted to the
     * app session only after a successful submit.
     */
    private String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_fillinfobyfirst_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTvBarTitle(getString(R.string.title_fillinfo));
        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);

        civName = (CreateItemView) findViewById(R.id.civ_Name, false);
        civGender = (CreateItemView) findViewById(R.id.civ_Gender, false);
        civBirday = (CreateItemView) findViewById(R.id.civ_Birday, false);
        civHeight = (CreateItemView) findViewById(R.id.civ_Height, false);
        // The phone input type gives a numeric keypad; height, weight and home phone all use it.
        civHeight.setInputType(InputType.TYPE_CLASS_PHONE);
        civWeight = (CreateItemView) findViewById(R.id.civ_Weight, false);
        civWeight.setInputType(InputType.TYPE_CLASS_PHONE);
        civHomeTel = (CreateItemView) findViewById(R.id.civ_HomeTel, false);
        civHomeTel.setInputType(InputType.TYPE_CLASS_PHONE);

        //初始化TimePicker
        int startYear = Integer.valueOf(DateUtils.getThisTime("yyyy"));
        timePickerView = new TimePickerView(this,
                TimePickerView.Type.YEAR_MONTH_DAY, startYear - 10,
                startYear - 1);
        // Non-cyclic wheels stop at the ends of the range instead of wrapping around.
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        //初始化性别
        List<KeyVal> list = new ArrayList<>();
        // One KeyVal is built per GenderArr resource, holding only the localized label as key.
        // That label text is what gets stored in civGender and later turned into a code by
        // AppUtils.toGender.
        for (int i = 0; i < StringConfig.GenderArr.length; i++) {
            KeyVal keyVal = new KeyVal();
            keyVal.setKey(getString(StringConfig.GenderArr[i]));
            list.add(keyVal);
        }
        chooseDialog = new ChooseDialog(this);
        chooseDialog.setData(list);

        confirmDialog = new ConfirmDialog(this);

        // Without a token there is nothing to submit the profile under, so the screen is finished.
        token = getIntent().getStringExtra(StringConfig.UIDKey);
        if (token == null)
            finish();

        //设置名称
        String name = getIntent().getStringExtra(StringConfig.UNameKey);
        // The name is only prefilled. It is not checked on submit, so it may be sent empty.
        if (name != null) {
            civName.setContent(name);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        civBirday.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted as yyyy-MM-dd, and that text is sent unchanged as
                // OpageKey.
                timePickerView.dismiss();
                String content = DateUtils.format(date, "yyyy-MM-dd");
                civBirday.setContent(content);
            }
        });
        civGender.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.show();
            }
        });
        chooseDialog.setItemOnClikeListener(new ItemClickListener() {
            @Override
            public void onClick(int position, String key) {
                // The dialog passes both position and key, but only the label is kept.
                chooseDialog.dismiss();
                civGender.setContent(key);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn://提交

                // The checks run in order and the first failure shows its hint and returns, so the
                // user sees one message at a time. For example, with gender set and birthday
                // empty, only the birthday hint appears.
                if (civGender.getEtContent().isEmpty()) {
                    showToast(getString(R.string.hint_choosegender));
                    return;
                }
                if (civBirday.getEtContent().isEmpty()) {
                    showToast(getString(R.string.hint_choosebirday));
                    return;
                }
                if (civHeight.getEtContent().isEmpty()) {
                    showToast(getString(R.string.hint_inputheight));
                    return;
                }
                if (civWeight.getEtContent().isEmpty()) {
                    showToast(getString(R.string.hint_inputweight));
                    return;
                }
                // The phone must pass StringUtils.isMobileNum, not just be non-empty.
                if (!StringUtils.isMobileNum(civHomeTel.getEtContent())) {
                    showToast(getString(R.string.msg_phoneerr));
                    return;
                }

                // The first listener cancels and the second submits. The dialog stays open during
                // the request and is closed only on success.
                confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                confirmDialog.setBtnOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //提交信息
                                postInfoData();
                            }
                        });
                confirmDialog.show();

                break;
        }
    }

    /**
     * 功能: 提交用户信息
     */
    private void postInfoData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, token);
        map.put(WebConfig.OpnameKey, civName.getEtContent());
        // The gender label shown to the user is converted to the code the server expects.
        map.put(WebConfig.SxcodeKey, AppUtils.toGender(civGender.getEtContent()));
        map.put(WebConfig.OpageKey, civBirday.getEtContent());
        map.put(WebConfig.HeightKey, civHeight.getEtContent());
        map.put(WebConfig.WeightKey, civWeight.getEtContent());
        map.put(WebConfig.TelKey, civHomeTel.getEtContent());
        // Name, gender code, birthday, height, weight and phone are posted under the intent's
        // token.
        postData(WebConfig.PostFristInfoUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                dismissNetWorkState();
                // The dialog was left showing while the request ran, so it is closed here.
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                showToast(msg);

                // The session token and its saved copy change only after the server accepts the
                // profile; a failed submit leaves any earlier session untouched.
                BaseApplication.UserToken = token;
                SavePreference.save(FillInfoByFirstActivity.this,
                        StringConfig.UTokenKey, BaseApplication.UserToken);

                Bundle bundle = new Bundle();
                // Both extras are passed through to HomeActivity, defaulting to -1 and 0 when the
                // caller did not supply them.
                int isWxId = getIntent().getIntExtra(StringConfig.isWxIdKey, -1);
                int age = getIntent().getIntExtra(StringConfig.CountKey, 0);
                bundle.putInt(StringConfig.isWxIdKey, isWxId);
                bundle.putInt(StringConfig.CountKey, age);
                startAct(HomeActivity.class, bundle);
                // Finishing after starting HomeActivity keeps this screen out of the back stack.
                finish();
            }

            @Override
            public void failResponse(JSONObject json, String msg) {
                // The confirm dialog stays showing on failure, so pressing its submit button runs
                // postInfoData again.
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
}
