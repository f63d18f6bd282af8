/*
 * Lists the user's exchange records page by page, with pull-to-refresh and load-more. pageIndex
 * holds the page to request: refresh resets it to 1 and load-more increments it, and both then
 * call getExchangeRecordsData. Every request takes a new number from requestCount, so only the
 * latest reply touches the list, the spinners and the page count. Load-more stays off until a
 * reply reports that more pages exist.
 */
package com.bralazo.child.activity.shop;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.ExchangeRecordsListAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.ExchangeRecords;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
* @ClassName: ExchangeRecordsActivity 
* @Description: 兑换记录界面
*
*/
public class ExchangeRecordsActivity extends BaseActivity{

	/**下拉刷新**/
	private SwipeRefreshLayout srlRefresh;
	
	/**兑换记录下拉刷新加载列表**/
	private LoadListView llvLoadList;
	
	/**兑换记录适配器**/
	private ExchangeRecordsListAdapter exchangeRecordsListAdapter;
	
	//**当前页**//
	private int pageIndex = 1;
	/**
	 * Incremented per request; each callback compares its captured id with this value. If
	 * load-more request 2 is in flight when refresh sends request 3, the reply to 2 is ignored.
	 */
	private int requestCount;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.include_loadlist_layout);
	}

	@Override
	public void initData() {
		super.initData();

		setTitleBarViewTitle(getString(R.string.title_exchangerecord));
		
		llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
		// Load-more stays off until the first reply says whether more pages exist.
		llvLoadList.setPullLoadEnable(false);
		
		srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);
		// The adapter starts with no data and is filled by the first reply.
		exchangeRecordsListAdapter = new ExchangeRecordsListAdapter(this, null);
		llvLoadList.setAdapter(exchangeRecordsListAdapter);
		
		getExchangeRecordsData();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				// pageIndex is advanced before the request and rolled back if it fails, so a retry
				// asks for the same page again.
				pageIndex++;
				getExchangeRecordsData();
			}
		});
		
		srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, so its reply replaces the list instead of
				// appending.
				pageIndex = 1;
				getExchangeRecordsData();
			}
		});
	}

	
	/**
	 * 获取兑换记录数据
	 */
	private void getExchangeRecordsData(){
	
		Map<String, String> requestMap = new HashMap<String, String>();

		requestMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
		requestMap.put(WebConfig.PageNoKey, String.valueOf(pageIndex));
		final int requestPage = pageIndex;
		final int requestId = ++requestCount;
		
		// The full loading state is shown only for page-1 requests, including refreshes.
		if(pageIndex == 1){
			showNetWorkState();
		}
		
		getData(WebConfig.GetExchangeRecordsUrl,requestMap,new Y_NetWorkSimpleResponse<ExchangeRecords>(){
			
			@Override
			public void successResponse(ExchangeRecords obj) {
				if(requestId != requestCount)
					return;
				dismissNetWorkState();
				
				// Every accepted reply stops the pull-to-refresh spinner, whatever its code.
				srlRefresh.setRefreshing(false);

				if(WebConfig.successCode == obj.getCode()){
					// Page 1 replaces the adapter data and later pages append; the page is the one
					// this request sent, and replies to superseded requests are dropped above.
					if(requestPage == 1){
						exchangeRecordsListAdapter.setData(obj.getResult().getList());
					}else{
						exchangeRecordsListAdapter.addData(obj.getResult().getList());
					}
					
					// The server's last-page flag decides whether load-more is offered again.
					if(obj.getResult().isLastPage()){
						llvLoadList.setPullLoadEnable(false);
					}else{
						llvLoadList.setPullLoadEnable(true);
					}
					
				}else{
					// A non-success code steps the page back just like the failure callbacks, and
					// page 1 never goes lower.
					if(pageIndex > 1){
						pageIndex--;
					}
					showToast(obj.getMsg());
				}
				
			}

			@Override
			public void failResponse(JSONObject objectErrMsg, int errMsg) {	
				if(requestId != requestCount)
					return;
				if(pageIndex > 1){
					pageIndex--;
				}
				dismissNetWorkState();
				srlRefresh.setRefreshing(false);
			}
			
			@Override
			public void endResponse() {
				if(requestId != requestCount)
					return;
				// Shows the network error, then rolls back and clears the spinners the same way as
				// failResponse.
				showToast(getString(R.string.msg_networkerr));
				if(pageIndex > 1){
					pageIndex--;
				}
				dismissNetWorkState();
				srlRefresh.setRefreshing(false);
			}

		},ExchangeRecords.class);
	}

}
