/*
 * Shows one activity registration as a read-only form built on the campaign info submission
 * layout. It turns on the time and total rows, relabels the age row as the unit price, disables
 * every input and hides the registrationActivities view. It then fetches the registration list for
 * the "userid" intent extra. It fills the form from the first entry whose huodongid equals the
 * "id" extra.
 */
package com.bralazo.child.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.ActivityCampaignPerfectInfoSubmitBinding;
import com.bralazo.child.domain.BaoMinBean;
import com.bralazo.child.domain.RegisterationList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.Utils;

import rx.Subscriber;

public class RegistrationDetailsActivity extends BaseActivity {
    ActivityCampaignPerfectInfoSubmitBinding activityCampaignPerfectInfoSubmitBinding;
    /**
     * The activity id from the intent; it selects which entry of the fetched list is displayed.
     */
    String id;
    BaoMinBean baoMinBean;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("报名详情");
        toolbar_back.setOnClickListener(v->{onBackClicked(v);});
        baoMinBean= (BaoMinBean) getIntent().getSerializableExtra("data");
        id= getIntent().getStringExtra("id");
        activityCampaignPerfectInfoSubmitBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.activity_campaign_perfect_info_submit,null,false);
        // The time and total rows are made visible because this screen fills them from the stored
        // registration.
        activityCampaignPerfectInfoSubmitBinding.layoutSHIJIAN.setVisibility(View.VISIBLE);
        activityCampaignPerfectInfoSubmitBinding.iamgeSHIJIAN.setVisibility(View.VISIBLE);
        activityCampaignPerfectInfoSubmitBinding.iamgetotal.setVisibility(View.VISIBLE);
        activityCampaignPerfectInfoSubmitBinding.layouttotal.setVisibility(View.VISIBLE);

        // The age row is reused to hold the activity unit price, which onNext writes into
        // infoHDZJ.
        activityCampaignPerfectInfoSubmitBinding.infoAgeLayouttext.setText("活动单价");
        // Every field that onNext fills is disabled, so the form only displays the stored values.
        activityCampaignPerfectInfoSubmitBinding.infoName.setEnabled(false);
        activityCampaignPerfectInfoSubmitBinding.infoSL.setEnabled(false);
        activityCampaignPerfectInfoSubmitBinding.infoTXGX.setEnabled(false);
        activityCampaignPerfectInfoSubmitBinding.infoLXRDH.setEnabled(false);
        activityCampaignPerfectInfoSubmitBinding.infoSHIJIAN.setEnabled(false);
        activityCampaignPerfectInfoSubmitBinding.infototal.setEnabled(false);
        // Removing all compound drawables leaves infoTXGX as plain text with no icon beside it.
        activityCampaignPerfectInfoSubmitBinding.infoTXGX.setCompoundDrawables(null,null,null,null);
        activityCampaignPerfectInfoSubmitBinding.registrationActivities.setVisibility(View.GONE);
        // The request uses the "userid" intent extra together with the username of the first
        // userinfo entry of the logged-in user.
        RxNet.request(mContext,
                RxNet.registerApiService2(API.class).baoming2(getIntent().getStringExtra("userid"),
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()),
                new Subscriber<RegisterationList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                      // On error only the progress dialog is closed, so the form keeps its empty
                      // fields.
                      Utils.stopProgressDialog();
                    }

                    @Override
                    public void onNext(RegisterationList gv2) {
                        Utils.stopProgressDialog();
                        // A linear scan that stops at the first entry with a matching huodongid;
                        // if no entry matches, every field stays empty.
                        for (int i=0;i<gv2.getResult().getDatalist().size();i++){
                            if(id.equals(gv2.getResult().getDatalist().get(i).getHuodongid())){
                                activityCampaignPerfectInfoSubmitBinding.infoHDZJ.setText(gv2.getResult().getDatalist().get(i).getHuodongjiage());

                                activityCampaignPerfectInfoSubmitBinding.infoName.setText(gv2.getResult().getDatalist().get(i).getXingming());
                                activityCampaignPerfectInfoSubmitBinding.infoSL.setText(gv2.getResult().getDatalist().get(i).getShuliang());
                                activityCampaignPerfectInfoSubmitBinding.infoTXGX.setText(gv2.getResult().getDatalist().get(i).getYutongxueguanxi());
                                activityCampaignPerfectInfoSubmitBinding.infoLXRDH.setText(gv2.getResult().getDatalist().get(i).getLianxirendianhua());
                                activityCampaignPerfectInfoSubmitBinding.infoSHIJIAN.setText(gv2.getResult().getDatalist().get(i).getShijian());
                                // Concatenating with an empty string turns the total into text
                                // before setText receives it.
                                activityCampaignPerfectInfoSubmitBinding.infototal.setText(gv2.getResult().getDatalist().get(i).getTotal()+"");
                                break;
                            }
                        }


                    }
                });
        // The root view is returned at once, before the request completes, and onNext fills the
        // fields later.
        return activityCampaignPerfectInfoSubmitBinding.getRoot();
    }
    void onBackClicked(View view) {
        finish();
    }
}
