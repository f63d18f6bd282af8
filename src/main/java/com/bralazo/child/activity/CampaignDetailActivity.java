/*
 * Shows one campaign passed in from the list and routes its action button by the campaign's
 * signed-up flag. Campaigns not yet signed up for go to the sign-up submit screen with the
 * campaign id and price in a bean; signed-up ones go to the registration details screen. On resume
 * it reads the campaign id set by a successful sign-up and switches the button label when that id
 * matches. Two static helpers convert between Date and "yyyy-MM-dd" text.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityCampaignDetailBinding;
import com.bralazo.child.domain.BaoMinBean;
import com.bralazo.child.domain.CampaignList;
import com.bralazo.child.domain.UserLogin;
import com.talnovel.base.BaseActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 活动详情
 */
public class CampaignDetailActivity extends BaseActivity {

    ActivityCampaignDetailBinding activityCampaignDetailBinding;
    /**
     * Campaign received under the "data" extra; getContentView reads it without a null check, so
     * it must be present.
     */
    CampaignList.ResultBean.DatalistBean datalistBean;
    /**
     * Created once per activity, so repeated taps reuse the same bean and overwrite its campaign
     * id and price.
     */
    BaoMinBean baoMinBean = new BaoMinBean();

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("活动详情");
        toolbar_back.setOnClickListener(v -> CampaignDetailActivity.this.finish());
        activityCampaignDetailBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.activity_campaign_detail, null, false
        );
        datalistBean = (CampaignList.ResultBean.DatalistBean) getIntent().getSerializableExtra("data");
        // A flag of 0 means not yet signed up; any other value shows the details label.
        if (datalistBean.getYibaoming() == 0)
            activityCampaignDetailBinding.registrationActivities.setText("报名活动");
        else
            activityCampaignDetailBinding.registrationActivities.setText("报名详情");
        activityCampaignDetailBinding.registrationActivities.setOnClickListener(v -> {
            //填写报名信息
            if (datalistBean.getYibaoming() == 0) {
                // the sign-up form gets the campaign it signs up for
                baoMinBean.huodongid = datalistBean.getId();
                baoMinBean.huodongjiage = datalistBean.getPrice();
                startActivity(new Intent(mContext, CampaignPerfectInfoSubmitActivity.class).putExtra("data", baoMinBean));
            } else {
                //报名详情
                startActivity(new Intent(mContext, RegistrationDetailsActivity.class)
                        .putExtra("userid", HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername())
                        .putExtra("id", datalistBean.getId()));
            }


        });
        activityCampaignDetailBinding.desc.setText(datalistBean.getDesc());
        activityCampaignDetailBinding.publishtime.setText(datalistBean.getPublishtime());
        activityCampaignDetailBinding.title.setText(datalistBean.getTitle());
        Glide.with(mContext).load(datalistBean.getUrl()).placeholder(R.drawable.ic_loading).crossFade().into(activityCampaignDetailBinding.url);
        return activityCampaignDetailBinding.getRoot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!HappyChildApplication.campaignId.equals("")) {
            // Only the campaign shown here is updated; the shared id is left in place, and the
            // list screen clears it in its own onResume.
            if (HappyChildApplication.campaignId.equals(datalistBean.getId())) {
                datalistBean.setYibaoming(1);
                activityCampaignDetailBinding.registrationActivities.setText("报名详情");
            }
        }
    }

    /**
     * Parses from the start of the string; with the ParsePosition form, text that does not match
     * the pattern yields null instead of throwing.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    public static String dateToStr(Date date) {
        // The pattern pads months and days to two digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
}
