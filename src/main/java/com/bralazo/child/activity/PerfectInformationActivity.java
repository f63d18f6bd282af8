/*
 * Edits a child's profile: name, sex, birthday, height, weight and phone. The form is prefilled
 * from a ResultlistBean passed as the "data" extra. A date picker and a sex dialog write into
 * their fields. The toolbar's right title sends message 1 to mHandler, which checks each field,
 * sends UpdateUserInfo and, when the server answers "000", opens the screen described by the
 * urlpageid, urlpkid and getUrl extras before finishing.
 */
package com.bralazo.child.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.LayoutPerfectInfoBinding;
import com.bralazo.child.domain.GetUserInfo;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.DatePickerDialog;

import java.util.Calendar;

import rx.Subscriber;

public class PerfectInformationActivity extends BaseActivity {
    LayoutPerfectInfoBinding layoutPerfectInfoBinding;
    /**
     * Null when the activity is started without a "data" extra, in which case no field is
     * prefilled.
     */
    GetUserInfo.ResultBean.ResultlistBean resultlistBean;

    @Override
    public View getContentView(Bundle mSavedInstanceState) {
        resultlistBean = (GetUserInfo.ResultBean.ResultlistBean) getIntent().getSerializableExtra("data");
        setTitle("完善信息");
        getToolbar_center_left().setOnClickListener(v -> finish());
        getToolbar_right_title().setVisibility(View.VISIBLE);
        getToolbar_right_title().setText("完成");
        // The click does not submit directly; it posts message 1, and the checks and request run
        // in mHandler.handleMessage.
        getToolbar_right_title().setOnClickListener(v -> mHandler.sendEmptyMessage(1));
        layoutPerfectInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_perfect_info, null, false);
        // Only non-empty values overwrite the layout's defaults; sx_code "F" shows the female
        // label and any other non-empty code shows the male one.
        if (resultlistBean != null) {
            if (!resultlistBean.getFatherstel().equals("")) layoutPerfectInfoBinding.infoPhone.setText(resultlistBean.getFatherstel());
            if (!resultlistBean.getSx_code().equals("")) layoutPerfectInfoBinding.infoSex.setText(resultlistBean.getSx_code().equals("F")?"女":"男");
            if (!resultlistBean.getOp_height().equals("")) layoutPerfectInfoBinding.infoHeight.setText(resultlistBean.getOp_height());
            if (!resultlistBean.getOp_weight().equals("")) layoutPerfectInfoBinding.infoWeight.setText(resultlistBean.getOp_weight());
            if (!resultlistBean.getBirthday().equals(""))layoutPerfectInfoBinding.infoAge.setText(resultlistBean.getBirthday());
            if (!resultlistBean.getOpname().equals("")) layoutPerfectInfoBinding.infoName.setText(resultlistBean.getOpname());
        }
        layoutPerfectInfoBinding.infoAgeLayout.setOnClickListener(v -> {
            // The picker opens on today's date; Calendar.MONTH is zero-based, so the callback adds
            // 1 before calling setDate.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(
                    mContext,
                    0,
                    (view, year, month, dayOfMonth) -> setDate(year, month + 1, dayOfMonth),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    true).show();
        });
        layoutPerfectInfoBinding.infoSexLayout.setOnClickListener(v -> {
            new AlertDialog.Builder(mContext).setTitle("选择性别").setItems(new String[]{"女", "男",},
                    (dialog, which) -> {
                        // Index 0 of the items array is the female label and index 1 the male one;
                        // submission maps that label back to "F" or "M".
                        switch (which) {
                            case 0:
                                layoutPerfectInfoBinding.infoSex.setText("女");
                                break;
                            case 1:
                                layoutPerfectInfoBinding.infoSex.setText("男");
                                break;
                        }
                    }).show();
        });
        return layoutPerfectInfoBinding.getRoot();
    }

    /**
     * Builds a yyyy-MM-dd string by zero-padding month and day below 10; for example,
     * setDate(2015, 3, 7) gives "2015-03-07" and setDate(2015, 11, 20) gives "2015-11-20", while
     * the year is used as is.
     */
    void setDate(int y, int m, int d) {
        String data = "";
        if (m > 9)
            if (d > 9)
                data = y + "-" + m + "-" + d;
            else
                data = y + "-" + m + "-0" + d;
        else if (d > 9)
            data = y + "-0" + m + "-" + d;
        else
            data = y + "-0" + m + "-0" + d;
        // The text is rewritten only when the picked date differs from what the field already
        // shows.
        if (!data.equals(layoutPerfectInfoBinding.infoAge.getText().toString()))
            layoutPerfectInfoBinding.infoAge.setText(data);
    }

    /**
     * Created when the activity is constructed, so messages run on that thread's looper; it
     * handles only what == 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Fields are checked in a fixed order of name, sex, age, height, weight and
                    // phone; the first empty one shows its toast and stops the submit.
                    if (getTextString(layoutPerfectInfoBinding.infoName).equals("")) {
                        ToastUtils.showShort(mContext, "请输入姓名");
                        return;
                    }
                    if (getTextString(layoutPerfectInfoBinding.infoSex).equals("")) {
                        ToastUtils.showShort(mContext, "请选择性别");
                        return;
                    }
                    if (getTextString(layoutPerfectInfoBinding.infoAge).equals("")) {
                        ToastUtils.showShort(mContext, "请选择年龄");
                        return;
                    }
                    if (getTextString(layoutPerfectInfoBinding.infoHeight).equals("")) {
                        ToastUtils.showShort(mContext, "请输入身高");
                        return;
                    }
                    if (getTextString(layoutPerfectInfoBinding.infoWeight).equals("")) {
                        ToastUtils.showShort(mContext, "请输入体重");
                        return;
                    }
                    if (getTextString(layoutPerfectInfoBinding.infoPhone).equals("")) {
                        ToastUtils.showShort(mContext, "请输入手机号");
                        return;
                    }
                    // The username comes from the first userinfo entry of the login bean, the sex
                    // label is sent as "F" or "M", height and weight are parsed to Integer, and
                    // the birthday is sent as shown in the field.
                    RxNet.request(mContext, RxNet.registerApiService(API.class).updateUserInfo(
                            "UpdateUserInfo",
                            HappyChildApplication.getVersionName(mContext) + "",
                            "android",
                            HappyChildApplication.getDeviceId(mContext),
                            HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername(),
                            getTextString(layoutPerfectInfoBinding.infoSex).equals("女")?"F":"M",
                            getTextString(layoutPerfectInfoBinding.infoAge),
                            Integer.valueOf(getTextString(layoutPerfectInfoBinding.infoHeight)),
                            Integer.valueOf(getTextString(layoutPerfectInfoBinding.infoWeight)),
                            getTextString(layoutPerfectInfoBinding.infoPhone),
                            getTextString(layoutPerfectInfoBinding.infoName)

                    ), new Subscriber<GetUserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // On failure only the progress dialog is stopped; the form stays open
                            // with its values so the user can submit again.
                            Utils.stopProgressDialog();
                        }

                        @Override
                        public void onNext(GetUserInfo getUserInfo1) {
                            // Only ret_code "000" counts as success; any other code leaves the
                            // form open and shows nothing.
                            if (getUserInfo1.getRet_code().equals("000")) {
                                android.content.Intent start = HappyChildApplication.getStartIntent(mContext,
                                        getIntent().getStringExtra("urlpageid"),
                                        getIntent().getStringExtra("urlpkid"),
                                        getIntent().getStringExtra("getUrl"),
                                        "");
                                // When no intent can be built nothing is started, but the toast
                                // and finish below still run.
                                if (start != null) mContext.startActivity(start);
                                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                ToastUtils.showShort(mContext,"信息已完善");
                                finish();
                            }
                        }
                    });
                    break;
            }
        }
    };
}
