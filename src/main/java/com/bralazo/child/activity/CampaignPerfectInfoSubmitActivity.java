/*
 * Completes a campaign sign-up. The bean prepared by the earlier screens gets the contact name,
 * head count, relationship and contact phone, and is then sent to the sign-up API. On success it
 * records the campaign id in the application, so the list and detail screens mark the campaign as
 * signed up when they resume; it then opens the payment screen with the bean and price and closes.
 * The campaign price is shown in a field on load, and the relationship is chosen from a fixed
 * list.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityCampaignPerfectInfoSubmitBinding;
import com.bralazo.child.domain.BaoMinBean;
import com.bralazo.child.domain.Base;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.ToastUtils;

import rx.Subscriber;

/**
 * 填写报名信息确认提交
 */
public class CampaignPerfectInfoSubmitActivity extends BaseActivity {
    ActivityCampaignPerfectInfoSubmitBinding activityCampaignPerfectInfoSubmitBinding;
    BaoMinBean baoMinBean;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("资料填写");
        toolbar_back.setOnClickListener(v -> CampaignPerfectInfoSubmitActivity.this.finish());
        // The bean of the campaign (from the detail screen or the child-info form) is completed here.
        baoMinBean = (BaoMinBean) getIntent().getSerializableExtra("data");
        activityCampaignPerfectInfoSubmitBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.activity_campaign_perfect_info_submit, null, false);
        // The four fields are checked in order, and the first empty one ends the tap with a
        // prompt.
        activityCampaignPerfectInfoSubmitBinding.registrationActivities.setOnClickListener(v -> {
            if (getTextString(activityCampaignPerfectInfoSubmitBinding.infoName).equals("")) {
                ToastUtils.showShort(mContext, "请输入联系人姓名");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoSubmitBinding.infoSL).equals("")) {
                ToastUtils.showShort(mContext, "请输入人数");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoSubmitBinding.infoTXGX).equals("")) {
                ToastUtils.showShort(mContext, "请选择同学关系");
                return;
            }
            if (getTextString(activityCampaignPerfectInfoSubmitBinding.infoLXRDH).equals("")) {
                ToastUtils.showShort(mContext, "请输入联系人电话");
                return;
            }
            baoMinBean.lianxiren = getTextString(activityCampaignPerfectInfoSubmitBinding.infoName);
            baoMinBean.shuliang = getTextString(activityCampaignPerfectInfoSubmitBinding.infoSL);
            baoMinBean.yutongxueguanxi = getTextString(activityCampaignPerfectInfoSubmitBinding.infoTXGX);
            baoMinBean.lianxirendianhua = getTextString(activityCampaignPerfectInfoSubmitBinding.infoLXRDH);

            // Sends the bean's campaign id, child and contact fields and price, with the logged-in
            // username in the last two slots.
            RxNet.request(mContext, RxNet.registerApiService2(API.class).baoming(baoMinBean.huodongid, baoMinBean.lianxiren
                    , baoMinBean.xiengbie, baoMinBean.nianling, baoMinBean.shengao, baoMinBean.tizhong, baoMinBean.jiazhangdianhua
                    , baoMinBean.lianxiren, baoMinBean.shuliang, baoMinBean.huodongjiage
                    , baoMinBean.yutongxueguanxi, baoMinBean.lianxirendianhua, HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername(), HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()), new Subscriber<Base>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Base base) {
                    if (RxNet.processResult(base.getRet_code(), base.getErr_msg())) {
                        // The list and detail screens compare this id on resume, and the list
                        // clears it afterwards.
                        HappyChildApplication.campaignId = baoMinBean.huodongid;
                        // The price also goes separately as text under "jiage", next to the full
                        // bean.
                        startActivity(new Intent(mContext, PaymentMethodActivity.class).putExtra("data", baoMinBean)
                                .putExtra("jiage",baoMinBean.huodongjiage + ""));
                        finish();
                    } else {
                        // A return code of "2" means the user already signed up for this campaign;
                        // any other rejection shows a generic failure message.
                        if (base.getRet_code().equals("2"))
                            ToastUtils.showShort(mContext, "亲，您已经报名过了哦~");
                        else
                            ToastUtils.showShort(mContext, "报名失败");
                    }
                }
            });
        });
        // Shows the campaign price carried in the bean.
        activityCampaignPerfectInfoSubmitBinding.infoHDZJ.setText(baoMinBean.huodongjiage);
        activityCampaignPerfectInfoSubmitBinding.txgx.setOnClickListener(v -> {
            // The tapped index picks the matching entry of txgx, so the dialog writes one of the
            // listed relationship values into the field.
            new AlertDialog.Builder(mContext).setTitle("选择与同学关系")
                    .setItems(txgx, (dialog, which) -> activityCampaignPerfectInfoSubmitBinding.infoTXGX.setText(txgx[which])).show();
        });
        return activityCampaignPerfectInfoSubmitBinding.getRoot();
    }


    /**
     * Relationship options. As a field initializer, the array is set when the activity is
     * constructed, before getContentView builds the dialog.
     */
    String[] txgx = {"爸爸", "妈妈", "爷爷", "奶奶", "哥哥", "姐姐", "其他"};

}
