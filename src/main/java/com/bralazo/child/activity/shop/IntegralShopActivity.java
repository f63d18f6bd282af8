/*
 * Shows the points-shop product grid, loaded page by page, with a button that opens the exchange
 * records. pageIndex starts at 1 for the first load and grows by one on each load-more.
 * getShopListData replaces or appends grid data by the current page and steps the page back when a
 * request fails. The grid's load-more is switched on only while the server reports further pages.
 */
package com.bralazo.child.activity.shop;

import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.CommodityListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.CommodityList;
import com.bralazo.child.view.TitleBarView;
import com.bralazo.child.view.grid.StaggeredGridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
* @ClassName: IntegralShopActivity 
* @Description: 积分商城界面
*
*/
public class IntegralShopActivity extends BaseActivity{

	/**标题控件**/
	private TitleBarView tbvTitleBar;

	/**兑换记录按钮**/
	private TextView tvExchangeRecordBtn;
	
	/**兑换商品列表**/
	private StaggeredGridView gvList;
	
	/**兑换商品列表适配器**/
	private CommodityListAdapter commodityListAdapter;
	
	//**当前页**//
	private int pageIndex = 1;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_integralshop_layout);
	}

	@Override
	public void initData() {
		super.initData();
		
		// The base title bar is hidden, and the layout's own TitleBarView carries the title.
		setShowTitleBar(false);
		
		tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
		
		tbvTitleBar.setTvBarTitle(getString(R.string.title_exchangemall));
		
		tvExchangeRecordBtn = (TextView) findViewById(R.id.tv_ExchangeRecordBtn, true);
		
		gvList = (StaggeredGridView) findViewById(R.id.gv_List, false);
		
		commodityListAdapter = new CommodityListAdapter(this,null);
		
		gvList.setAdapter(commodityListAdapter);
		
		// Load-more stays off until the first reply reports whether more pages exist.
		gvList.setPullLoadEnable(false);
		
		getShopListData();
	}
	
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		gvList.setXListViewListener(new StaggeredGridView.IXListViewListener() {
			
			@Override
			public void onLoadMore() {
				// pageIndex is advanced before the request and stepped back if it fails; it is
				// never reset, since this screen has no pull-to-refresh.
				pageIndex++;
				getShopListData();
			}
		});
	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		case R.id.tv_ExchangeRecordBtn://兑换记录
			
			// Opens ExchangeRecordsActivity with no extras.
			startAct(ExchangeRecordsActivity.class);
			
			break;
		default:
			break;
		}
	}

	/**
	 * 获取兑换商品列表数据
	 */
	private void getShopListData(){
		
		Map<String, String> requestMap = new HashMap<String, String>();

		requestMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
		requestMap.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
		
		// The full loading state shows only for page 1, which here is only the first load because
		// pageIndex is never reset.
		if(pageIndex == 1){
			showNetWorkState();
		}
		
		getData(WebConfig.GetShopListUrl,requestMap,new Y_NetWorkSimpleResponse<CommodityList>(){
			
			@Override
			public void successResponse(CommodityList obj) {
				dismissNetWorkState();
				
				if(WebConfig.successCode == obj.getCode()){
					// pageIndex is read when the reply arrives, so a page-2 reply appends and a
					// page-1 reply replaces.
					if(pageIndex == 1){
						commodityListAdapter.setData(obj.getResult().getList());
					}else{
						commodityListAdapter.addData(obj.getResult().getList());
					}
					
					// The server's last-page flag decides whether load-more is offered again.
					if(obj.getResult().isLastPage()){
						gvList.setPullLoadEnable(false);
					}else{
						gvList.setPullLoadEnable(true);
					}
					
				}else{
					showToast(obj.getMsg());
					// Steps the page back so the next load-more asks for the same page, and page 1
					// never goes lower.
					if(pageIndex > 1){
						pageIndex--;
					}
				}
				
			}

			@Override
			public void failResponse(JSONObject objectErrMsg, int errMsg) {	
				dismissNetWorkState();
				if(pageIndex > 1){
					pageIndex--;
				}
			}
			
			@Override
			public void endResponse() {
				// Shows the network error, then clears the loading state and steps the page back
				// like failResponse.
				showToast(getString(R.string.msg_networkerr));
				dismissNetWorkState();
				if(pageIndex > 1){
					pageIndex--;
				}
			}

		},CommodityList.class);
	
	}
	

}
