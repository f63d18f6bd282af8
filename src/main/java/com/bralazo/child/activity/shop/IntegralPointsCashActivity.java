/*
 * Lets the user cash out points by typing an amount. The withdraw button accepts only a positive
 * whole multiple of 100, then asks for confirmation through a reused ConfirmDialog. Its confirm
 * button posts the amount with the user token. On success the screen returns RESULT_OK to its
 * caller and finishes.
 */
package com.bralazo.child.activity.shop;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.CreateItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
* @ClassName: IntegralPointsCashActivity 
* @Description: 积分提现界面
*
*/
public class IntegralPointsCashActivity extends BaseActivity{
	
	/**输入数量**/
	private CreateItemView civInputNub;
	
	
	/**提现按钮**/
	private TextView tvWithdrawBtn;
	
	/**
	 * Created once in initData; its text and listeners are set again on each valid tap.
	 */
	private ConfirmDialog confirmDialog;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_integralpointscash_layou);
	}


	@Override
	public void initData() {
		super.initData();
		
		setTitleBarViewTitle(getString(R.string.title_pointscash));
		
		civInputNub = (CreateItemView) findViewById(R.id.civ_InputNub, false);
		
		// Sets a numeric keyboard; the text can still be empty.
		civInputNub.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		tvWithdrawBtn = (TextView) findViewById(R.id.tv_WithdrawBtn, true);
		
		confirmDialog = new ConfirmDialog(this);
		
	}

	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		case R.id.tv_WithdrawBtn:
			
			try {

				// Integer.valueOf throws on empty text, non-digits or values outside the int
				// range; the catch below then returns without any message.
				int points = Integer.valueOf(civInputNub.getEtContent());
				
				// 提现数量须为100的正整数倍
				int hundreds = points / 100;   
				int remainder = points % 100;   
				// hundreds > 0 rules out zero and negatives, and remainder == 0 requires an exact
				// multiple: 300 passes, 250 and 50 do not.
				if (hundreds > 0 && remainder ==0){
					
					confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
					
					confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Confirming only starts the request; the dialog is dismissed when it
							// succeeds.
							postCashInfoData();
						}
					});
					
					confirmDialog.show();
					
				}else{
					// An invalid amount such as 250 shows the field's hint text as the toast.
					showToast(civInputNub.getEtHint());
				}
			} catch (Exception e) {
				return;
			}
			
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * 提交提现数据
	 */
	private void postCashInfoData(){
		
		showNetWorkState();
		
		Map<String, String> requestMap = new HashMap<String, String>();

		requestMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
		// The amount is sent as the raw text read from the field when the request starts.
		requestMap.put(WebConfig.IntegralKey, civInputNub.getEtContent());
		
		postData(WebConfig.IntegralliftingUrl,requestMap,new NetWorkResponse(){

			@Override
			public void successResponse(String message) {
				dismissNetWorkState();
				showToast(message);
				
				if(confirmDialog != null){
					confirmDialog.dismiss();
				}
				
				Intent intent = new Intent();
				// An empty Intent with RESULT_OK tells the caller that the withdrawal went
				// through.
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void failResponse(JSONObject objectErrMsg, String errMsg) {
				// On failure the dialog stays open and the screen keeps running, so the user can
				// confirm again.
				showToast(errMsg);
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
