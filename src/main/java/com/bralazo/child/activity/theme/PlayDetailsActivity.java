/*
 * Loads one play activity by the id passed in the intent and shows its title, publish time,
 * description and image. The id, price and count limit from the response are kept in fields that
 * start at -1. The sign-up button opens SignUpPlayActivity only once all three hold loaded values,
 * and passes them on in a Bundle. Without an id extra no request is made, so the button does
 * nothing.
 */
package com.bralazo.child.activity.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.PlayInfo;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 玩耍
 */
public class PlayDetailsActivity extends BaseActivity {
  private TextView       tvPlayTitle, tvCreateTime, tvPlayContent, tvSignUpBtn;
  private ImageView      ivPlayImg;
  /**
   * -1 marks a value that has not been loaded yet; widgetClick refuses to go on while any of the
   * three still holds it.
   */
  private int            pID         = -1, price = -1, pCount = -1;
  private String         id;

  @Override
  public void setRootView() {
    setContentView(R.layout.activity_playdetails_layout);
  }

  @Override
  public void initData() {
    super.initData();
    setTitleBarViewTitle(getString(R.string.title_details));
    tvPlayTitle = (TextView) findViewById(R.id.tv_PlayTitle, false);
    tvCreateTime = (TextView) findViewById(R.id.tv_CreateTime, false);
    tvPlayContent = (TextView) findViewById(R.id.tv_PlayContent, false);
    tvSignUpBtn = (TextView) findViewById(R.id.tv_SignUpBtn, true);
    ivPlayImg = (ImageView) findViewById(R.id.iv_PlayImg, false);
    id = getIntent().getStringExtra(StringConfig.IDKey);
    // Without an id there is nothing to request, so the screen stays empty.
    if (id == null) return;
    getPlayInfoByidData();
  }

  private void getPlayInfoByidData() {
    showNetWorkState();
    Map<String, String> params = new HashMap<>();
    params.put(WebConfig.TokenKey, BaseApplication.UserToken);
    // The request carries the user token and the id read from the intent.
    params.put(WebConfig.IDKey, id);
    getData(WebConfig.GetPlayInfoByIdUrl, params,
            new Y_NetWorkSimpleResponse<PlayInfo>() {
              @Override
              public void successResponse(PlayInfo playInfo) {
                dismissNetWorkState();
                if(WebConfig.successCode==playInfo.getCode()){
                  pID=playInfo.getResult().getId();
                  price=playInfo.getResult().getPrice();
                  // getXianzhi supplies the count limit, which later caps the number of people on
                  // the sign-up form.
                  pCount=playInfo.getResult().getXianzhi();
                  tvPlayTitle.setText(playInfo.getResult().getTitle());
                  tvCreateTime.setText(playInfo.getResult().getPublishtime());
                  tvPlayContent.setText(playInfo.getResult().getDesc());
                  PicLoadingUtils.initImageLoader(playInfo.getResult().getUrl(),ivPlayImg);
                }
                else{
                  showToast(playInfo.getMsg());
                }
              }

              @Override
              public void failResponse(JSONObject jsonObject, int i) {
                dismissNetWorkState();
              }

              @Override
              public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
              }
            }, PlayInfo.class);
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    if (v.getId() == R.id.tv_SignUpBtn) {
      // Blocks taps made before the details response arrives or after a failed load. A server
      // value of -1 would also block sign-up.
      if(pID==-1||price==-1||pCount==-1){
        return;
      }
      // These keys match the ones SignUpPlayActivity reads with getIntExtra.
      Bundle bundle=new Bundle();
      bundle.putInt(StringConfig.IDKey,pID);
      bundle.putInt(StringConfig.PriceKey,price);
      bundle.putInt(StringConfig.CountKey,pCount);
      startAct(SignUpPlayActivity.class,bundle);
    }
  }
}
