/*
 * Collects a child's name, sex, birth date, height, weight and parent phone for a campaign
 * sign-up, then hands them on to the submit screen. The campaign comes in as the "data" extra and
 * seeds a new bean with its id and price. The toolbar's next button checks the six fields in
 * order, copies them into that bean, starts the submit activity and closes this one. Sex comes
 * from a two-item dialog, and the age field from a date picker whose result setDate formats as
 * year-month-day.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.databinding.ActivityCampaignPerfectInfoBinding;
import com.bralazo.child.domain.BaoMinBean;
import com.bralazo.child.domain.CampaignList;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.ToastUtils;
import com.talnovel.view.DatePickerDialog;

import java.util.Calendar;

/**
 * 完善孩子信息
 */
public class CampaignPerfectInfoActivity extends BaseActivity {
    ActivityCampaignPerfectInfoBinding activityCampaignPerfectInfoBinding;
    /**
     * Built in getContentView from the incoming campaign and completed by the next button before
     * it is passed on.
     */
    BaoMinBean baoMinBean;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("资料填写");
        getToolbar_center_left().setOnClickListener(v -> CampaignPerfectInfoActivity.this.finish());
        getToolbar_right_title().setVisibility(View.VISIBLE);
        getToolbar_right_title().setText("下一步");
        // This handler reads the binding only when tapped, and by then the binding has been
        // inflated below.
        getToolbar_right_title().setOnClickListener(v -> {
            //提醒
            if (getTextString(activityCampaignPerfectInfoBinding.infoName).equals("")) {
                ToastUtils.showShort(mContext, "请选择姓名");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoBinding.infoSex).equals("")) {
                ToastUtils.showShort(mContext, "请选择性别");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoBinding.infoAge).equals("")) {
                ToastUtils.showShort(mContext, "请选择年龄");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoBinding.infoHeight).equals("")) {
                ToastUtils.showShort(mContext, "请选择身高");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoBinding.infoWeight).equals("")) {
                ToastUtils.showShort(mContext, "请选择体重");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoBinding.infoPhone).equals("")) {
                ToastUtils.showShort(mContext, "请选择家长电话");
                return;
            }
            baoMinBean.xingming = getTextString(activityCampaignPerfectInfoBinding.infoName);
            baoMinBean.xiengbie = getTextString(activityCampaignPerfectInfoBinding.infoSex);
            baoMinBean.nianling = getTextString(activityCampaignPerfectInfoBinding.infoAge);
            baoMinBean.shengao = getTextString(activityCampaignPerfectInfoBinding.infoHeight);
            baoMinBean.tizhong = getTextString(activityCampaignPerfectInfoBinding.infoWeight);
            baoMinBean.jiazhangdianhua = getTextString(activityCampaignPerfectInfoBinding.infoPhone);

            // The bean goes on under the same "data" key, and this screen finishes, so going back
            // from the submit screen skips it.
            startActivity(new Intent(mContext, CampaignPerfectInfoSubmitActivity.class).putExtra("data", baoMinBean));
            finish();

        });
        activityCampaignPerfectInfoBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.activity_campaign_perfect_info, null, false
        );
        CampaignList.ResultBean.DatalistBean datalistBean = (CampaignList.ResultBean.DatalistBean) getIntent().getSerializableExtra("data");
        baoMinBean = new BaoMinBean();
        baoMinBean.huodongid = datalistBean.getId();
        baoMinBean.huodongjiage = datalistBean.getPrice();
        // Item 0 writes "女" and item 1 writes "男"; any other index leaves the field unchanged.
        activityCampaignPerfectInfoBinding.infoSexLayout.setOnClickListener(v -> {
            new AlertDialog.Builder(mContext).setTitle("选择性别")
                    .setItems(new String[]{"女", "男"}, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                activityCampaignPerfectInfoBinding.infoSex.setText("女");
                                break;
                            case 1:
                                activityCampaignPerfectInfoBinding.infoSex.setText("男");
                                break;
                            default:
                                break;
                        }
                    }).show();
        });

        activityCampaignPerfectInfoBinding.infoAgeLayout.setOnClickListener(v1 -> {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date. Calendar.MONTH counts from 0, and the callback
            // adds 1, so setDate gets a month from 1 to 12.
            DatePickerDialog dialog = new DatePickerDialog(mContext, 0,
                    (view, year, monthOfYear, dayOfMonth) -> setDate(year, monthOfYear + 1, dayOfMonth),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), true);
            dialog.show();
        });
        return activityCampaignPerfectInfoBinding.getRoot();
    }

    /**
     * Builds the text by hand with a two-digit month and day: month 3 becomes "03" while 11 stays
     * "11", and the day is padded the same way. The year is used as given.
     */
    void setDate(int year, int month, int day) {
        String result = "";
        if (month > 9)
            if (day > 9)
                result = year + "-" + month + "-" + day;
            else
                result = year + "-" + month + "-0" + day;
        else {
            if (day > 9)
                result = year + "-0" + month + "-" + day;
            else
                result = year + "-0" + month + "-0" + day;
        }
        // The field is rewritten only when the formatted text differs from what it already shows.
        if (!result.equals(activityCampaignPerfectInfoBinding.infoAge.getText().toString()))
            activityCampaignPerfectInfoBinding.infoAge.setText(result);
    }

}
