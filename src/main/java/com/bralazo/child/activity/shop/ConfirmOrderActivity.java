/*
 * Shows one points-shop product and lets the user exchange one unit of it for delivery to a chosen
 * address. initData binds the views, reads the product ID from the launching Intent and loads the
 * product details. The address comes back from ChooseAddressActivity through onActivityResult
 * under request code 10, which sets aid. The buy button opens the confirm dialog only once aid is
 * set, and the dialog's confirm button calls postExchangeData, which the isExchanging flag limits
 * to one request at a time.
 */
package com.bralazo.child.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.ProductDetailInfo;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
* @ClassName: ConfirmOrderActivity 
* @Description: 确认兑换界面
*
*/
public class ConfirmOrderActivity extends BaseActivity{

	/**转到选择地址的按钮**/
	private LinearLayout llChooseAddress;
	
	/**地址**/
	private TextView tvAddress;
	/**商品名称**/
	private TextView tvCommodityName;
	/**所需积分**/
	private TextView tvCommodityAPrice;
	/**
	 * Second price label; it is filled with the same price and points suffix as tvCommodityAPrice.
	 */
	private TextView tvCommodityPrice;
	/**确认购买**/
	private TextView tvCommodityBuy;
	
	/**商品图片**/
	private ImageView ivCommodityPic;
	
	/**
	 * Made visible only after the product detail reply carries the success code.
	 */
	private LinearLayout llConBar;
	/**对话框**/
	private ConfirmDialog confirmDialog;
	/**兑换请求进行中**/
	private boolean isExchanging = false;
	
	/**收货地址**/
	private String aid;
	/**商品ID**/
	private String pid;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_confirmorder_layout);
	}

	@Override
	public void initData() {
		super.initData();
		
		setTitleBarViewTitle(getString(R.string.title_confirmexchange));
		
		// Views looked up with true are the two that widgetClick handles; the views looked up with
		// false are only written to.
		llChooseAddress = (LinearLayout) findViewById(R.id.ll_ChooseAddress, true);
		
		tvAddress = (TextView) findViewById(R.id.tv_Address, false);
		tvCommodityName = (TextView) findViewById(R.id.tv_CommodityName, false);
		tvCommodityAPrice = (TextView) findViewById(R.id.tv_CommodityAPrice, false);
		
		tvCommodityAPrice = (TextView) findViewById(R.id.tv_CommodityAPrice, false);
		
		tvCommodityPrice = (TextView) findViewById(R.id.tv_CommodityPrice, false);
		tvCommodityBuy = (TextView) findViewById(R.id.tv_CommodityBuy, true);
		tvCommodityBuy.setText(getString(R.string.title_confirmexchange));
		
		ivCommodityPic = (ImageView) findViewById(R.id.iv_CommodityPic, false);
		
		
		// The image is a square one third of the screen width, so a 1080-pixel-wide screen gives
		// 360 by 360; the params type requires the image's parent to be a RelativeLayout.
		int imageLength = DensityUtils.getScreenW(this)/3 ;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageLength,imageLength);
		
		ivCommodityPic.setLayoutParams(layoutParams);
		
		llConBar = (LinearLayout) findViewById(R.id.ll_ConBar, false);
		
	    // The product ID sent with both the detail request and the exchange request.
	    pid = getIntent().getStringExtra(StringConfig.IDKey);
	    
	    if(pid == null){
	    	finish();
	    }
	    
	    
		// Built once and reused; its text and listeners are set again on every buy tap.
		confirmDialog = new ConfirmDialog(this);
		
		getProductDetailData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_ChooseAddress:
			
			Bundle bundle = new Bundle();
			bundle.putBoolean(StringConfig.TypeKey, true);
			
			// onActivityResult accepts only request code 10 when taking the picked address.
			startAct(ChooseAddressActivity.class, bundle, 10);
			
			break;
		case R.id.tv_CommodityBuy://确认购买兑换
			
			// aid is set only by onActivityResult, so the dialog cannot open before an address is
			// picked; otherwise a toast asks for one.
			if(aid != null && aid.length() > 0){
				
				confirmDialog.setTvContent(getString(R.string.msg_confirmexchange));
				
				confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirming leaves the dialog open; it is dismissed only when the request
						// succeeds.
						postExchangeData();
					}
				});
				
				confirmDialog.show();
				
			}else{
				showToast(getString(R.string.hint_chooseaddress));
			}
			
			break;
		default:
			break;
		}
	}
	

	
	
	/**
	 * 提交兑换数据
	 */
	private void postExchangeData() {
		// Repeated taps on confirm while a request is pending are dropped here.
		if(isExchanging){
			return;
		}
		isExchanging = true;
		
		Map<String, String> requestMap = new HashMap<String, String>();

		requestMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
		
		requestMap.put(WebConfig.ProductidKey, pid);
		
		requestMap.put(WebConfig.AddridKey, aid);
		
		// The quantity is always one.
		requestMap.put(WebConfig.NumKey, "1");
		
		postData(WebConfig.PostExchangeInfoUrl,requestMap,new NetWorkResponse(){

			@Override
			public void successResponse(String message) {
				if(confirmDialog != null)
					confirmDialog.dismiss();
				// The flag is not reset on success because the screen closes right after.
				showToast(message);
				finish();
			}

			@Override
			public void failResponse(JSONObject objectErrMsg, String errMsg) {
				// Both failure paths clear the flag so the user can confirm again from the
				// still-open dialog.
				isExchanging = false;
				showToast(errMsg);
			}

			@Override
			public void endResponse() {
				isExchanging = false;
				showToast(getString(R.string.msg_networkerr));
			}
			
		});
		
	}
	
	
	/**
	 * 获取商品详情数据
	 */
	private void getProductDetailData(){
		
		// The loading state is cleared in each of the three callbacks below.
		showNetWorkState();
	    
		Map<String, String> requestMap = new HashMap<String, String>();

		requestMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
		
		requestMap.put(WebConfig.ProductidKey, pid);
		
		getData(WebConfig.GetProductDetailUrl,requestMap,new Y_NetWorkSimpleResponse<ProductDetailInfo>(){
			
			@Override
			public void successResponse(ProductDetailInfo obj) {
				dismissNetWorkState();
				
				// Only a success code fills the views; any other code shows the server message and
				// leaves the views as they were.
				if(WebConfig.successCode == obj.getCode()){
					
					llConBar.setVisibility(View.VISIBLE);
					
					PicLoadingUtils.initImageLoader(obj.getResult().getProductimg(), ivCommodityPic);
					
					tvCommodityName.setText(obj.getResult().getProductname());
					// The price is followed by the points suffix string; a price of 500 shows
					// "500" followed by that suffix.
					tvCommodityAPrice.setText(obj.getResult().getPrice() + getString(R.string.title_integral));
					
					tvCommodityPrice.setText(obj.getResult().getPrice() + getString(R.string.title_integral));
					
				}else{
					showToast(obj.getMsg());
				}
				
			}

			@Override
			public void failResponse(JSONObject objectErrMsg, int errMsg) {	
				dismissNetWorkState();
			}
			
			@Override
			public void endResponse() {
				showToast(getString(R.string.msg_networkerr));
				dismissNetWorkState();
			}

		},ProductDetailInfo.class);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result is taken only for request 10, RESULT_OK and both extras present and
		// non-empty; in every other case the earlier aid and address text stay.
		if(requestCode == 10 && resultCode == RESULT_OK && data != null){
			
			String bundleID = data.getStringExtra(StringConfig.IDKey);
			String bundleTitle = data.getStringExtra(StringConfig.TitleKey);
			
			if(bundleID != null && bundleTitle != null){
				
				if(bundleID.length() > 0 && bundleTitle.length() > 0){
					aid = bundleID;
					tvAddress.setText(bundleTitle);
				}
			}
		}
	}


}
