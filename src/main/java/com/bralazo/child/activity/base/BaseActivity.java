/*
 * Base screen that places each subclass layout under a title bar on a white layer over a
 * background image. onCreate runs the hooks setTheme, setRootView, initData and initWidget in that
 * order, and every click is passed on to widgetClick. Static helpers send GET and POST form
 * requests through OkHttpUtils and report results to a listener interface. String-message
 * listeners compare the JSON "code" field with WebConfig.successCode. Typed listeners receive the
 * body mapped by Gson into a class the caller supplies, and get failResponse with -1 when that
 * mapping throws. A lazily created RuningDialog shows and hides a busy indicator.
 */
package com.bralazo.child.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bralazo.child.R;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.RuningDialog;
import com.bralazo.child.view.TitleBarView;
import com.bralazo.child.view.ToastView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, Y_FrameActivity {

	/**
	 * Created by the first showNetWorkState call and reused afterwards; dismissNetWorkState does
	 * nothing while it is still null.
	 */
	private RuningDialog runingDialog;
	/**
	 * Assigned only inside setContentView(int), so every title-bar setter below needs that call to
	 * have run first.
	 */
	private TitleBarView titleBarView;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The hooks run in this fixed order, so setRootView has already had its chance to set the
		// content view before initData and initWidget run.
		super.onCreate(savedInstanceState);
		setTheme();
		setRootView();
		initData();
		initWidget();
	}

	// 重写颗粒点击事件,间接点击实现
	@Override
	public void onClick(View v) {
		// Views registered through findViewById(id, true) have this activity as their listener, so
		// their clicks arrive here and go to the subclass's widgetClick.
		widgetClick(v);
	}

	@Override
	public void setContentView(int layoutResID) {

		// Only the layout-id form is wrapped: the inflated layout becomes the last child of a
		// RelativeLayout, after a full-size white view and the title bar.
		RelativeLayout rl = new RelativeLayout(this);
		View innerView = View.inflate(this, layoutResID, null);

		//设置背景图片
		rl.setBackgroundResource(R.mipmap.base_bg);
		
		//设置白色背景
		View whiteView=new View(this);
		// Added first, so it draws beneath both the title bar and the content.
		whiteView.setBackgroundColor(getResources().getColor(R.color.t_white));
		RelativeLayout.LayoutParams whiteParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		whiteView.setLayoutParams(whiteParams);
		
		
		titleBarView = new TitleBarView(this);
		// Id 1 is the anchor that the BELOW rule on the content's layout parameters refers to.
		titleBarView.setId(1);

		// 内容布局位于标题栏下方
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1,
				-1);

		// The -1 sizes above equal MATCH_PARENT, and this rule starts the content just under the
		// title bar, whatever the bar's height.
		rlp.addRule(RelativeLayout.BELOW, 1);
		innerView.setLayoutParams(rlp);
		rl.addView(whiteView);
		rl.addView(titleBarView);
		rl.addView(innerView);
		// This resolves to the View overload, not this int overload, so the call does not recurse.
		setContentView(rl);
	}
 

	/**
	 * 设置title的名字
	 * 
	 * @param str
	 */
	public void setTitleBarViewTitle(String str) {
		titleBarView.setTvBarTitle(str);
	}

	/**
	 * 设置是否显示返回键
	 * 
	 * @param show
	 */
	public void setShowBackBtn(boolean show) {
		titleBarView.setShowBackImageView(show);
	}

	/**
	 * 设置显示还是不显示titlebar
	 * 
	 * @param isShow
	 */
	public void setShowTitleBar(boolean isShow) {
		if (isShow) {
			titleBarView.setVisibility(View.VISIBLE);
		} else {
			titleBarView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否显示顶部图标
	 * 
	 * @param show
	 */
	public void setShowIcon(boolean show) {
		titleBarView.setShowTopIcon(show);
	}

	public void setBackImageView(int id) {
		titleBarView.setBackImageView(id);
	}
 
	/**
	 * When isNeedListener is true the id must exist in the current layout, because the found view
	 * gets this activity as its click listener. The cast is unchecked, so a wrong T fails with
	 * ClassCastException where the caller assigns the result.
	 */
	protected <T extends View> T findViewById(int id, boolean isNeedListener) {
		View view = super.findViewById(id);
		if (isNeedListener) {
			view.setOnClickListener(this);
		}
		return (T) view;
	}

	/**
	 * 注册广播，默认为空实现
	 */
	public void registerBroadcast() {

	}

	/**
	 * 注销广播，默认为空实现
	 */
	public void unRegisterBroadcast() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Subclasses that override the broadcast hooks get unRegisterBroadcast here on destroy;
		// registerBroadcast is never called by this class.
		unRegisterBroadcast();
	}

	public void startAct(Class<?> activity) {
		// A null bundle makes the Bundle overload skip putExtras.
		startAct(activity, null);
	}

	public void startAct(Class<?> activity, int requestCode) {
		startAct(activity, null, requestCode);
	}

	public void startAct(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Same as the Bundle overload, but this activity's onActivityResult later receives
	 * requestCode.
	 */
	public void startAct(Class<?> activity, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

  

	/**
	 * 销毁当前activity
	 */
	public void clooseAllActivity() {
		finish();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void setTheme() {

	}

	/**
	 * 控件点击回调，由子类实现
	 */
	@Override
	public void widgetClick(View v) {
	}

	/**
	 * 显示Toast通知
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		// Null and empty messages are dropped silently, so callers can pass server text without
		// checking it.
		if (msg == null) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		ToastView.showToast(msg, this);
	}
 

	/** 获取数据* */
	public static <T> void getData(String url, Map<String, String> map,
			final NetWorkResponse netListener) {
		// With a null map the URL is used as given; otherwise AppUtils.GetRequestParameterUtils
		// builds the request URL from the map.
		if (map != null) {
			url = AppUtils.GetRequestParameterUtils(url, map);
		}

		GetBuilder getBuilder=OkHttpUtils.get();
		getBuilder.url(url);
		LogerUtils.debug(url);
		getBuilder.build().execute(  new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id)
				{
					// onError calls the listener without a null check, so this overload expects a
					// listener. endResponse comes only from transport errors and unparsable
					// bodies, never after successResponse or failResponse.
					netListener.endResponse();
				}
				@Override
				public void onResponse(String response, int id)
				{
					try
					{
						JSONObject jsonObj = new JSONObject(response);
						// Both "code" and "msg" must be present; a missing field throws
						// JSONException and ends with endResponse.
						int code = jsonObj.getInt("code");
						String msg = jsonObj.getString("msg");

						// Example: for {"code":X,"msg":"ok"} where X equals WebConfig.successCode,
						// the listener gets successResponse("ok"); any other code sends the parsed
						// object and msg to failResponse.
						if ((WebConfig.successCode) == code)
						{
							if (netListener != null)
							{
								netListener.successResponse(msg);
							}
						} else
						{
							if (netListener != null)
							{
								netListener.failResponse(jsonObj, msg);
							}
						}
					} catch (JSONException e)
					{
						// A body that is not valid JSON ends with endResponse.
						e.printStackTrace();
						if (netListener != null)
						{
							netListener.endResponse();
						}
					}
				}
			});

	}
	
	
	/** 获取数据* */
	public static <T> void getData(String url, Map<String, String> map,
			final Y_NetWorkSimpleResponseByJson netListener) {
		if (map != null) {
			url = AppUtils.GetRequestParameterUtils(url, map);
		}

		GetBuilder getBuilder=OkHttpUtils.get();
		getBuilder.url(url);
		LogerUtils.debug(url);
		getBuilder.build().execute(  new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id)
			{
				// The raw body goes straight to successResponse without being inspected.
				// failResponse is never called here; transport errors go to endResponse.
				netListener.endResponse();
			}
			@Override
			public void onResponse(String response, int id)
			{
				LogerUtils.debug(response);
				netListener.successResponse(response);
  
			}
		});

	}

	/** 获取数据* */
	public static <T> void getData(String url, Map<String, String> map,
			final Y_NetWorkSimpleResponse netListener, final Class<?> clazz) {
		if (map != null) {
			url = AppUtils.GetRequestParameterUtils(url, map);
		}

		GetBuilder getBuilder=OkHttpUtils.get();
		getBuilder.url(url);
		LogerUtils.debug(url);
		getBuilder.build().execute(  new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id)
			{
				netListener.endResponse();
			}
			@Override
			public void onResponse(String response, int id)
			{
				try
				{
					LogerUtils.debug(response);
					// Any exception in this block falls through to failResponse with -1 when the
					// body is still a JSON object, and to endResponse when it is not. That
					// includes a body Gson cannot map onto clazz and an exception thrown by the
					// listener's own successResponse.
					T t = new Gson().fromJson(response, (Class<T>) clazz);
					netListener.successResponse(t);
				} catch (Exception e)
				{

					try
					{
						LogerUtils.debug("访问网络数据，数据解析错误"+e.getMessage());
						JSONObject jsonObj = new JSONObject(response);
						// -1 is passed in place of a server code.
						netListener.failResponse(jsonObj, -1);
					} catch (JSONException e1)
					{
						e1.printStackTrace();
						netListener.endResponse();
					}
				}
			}
		});

	}

	
	/** 提交数据 不需要附带图片* */
	public static  <T> void postData(String url, Map<String, String> map,
			final Y_NetWorkSimpleResponse netListener,final Class<?> clazz) {
		// The map must not be null, because its entries are iterated directly with no null branch
		// as in getData.
		PostFormBuilder postBuilder = OkHttpUtils.post();

		postBuilder.url(url);
		LogerUtils.debug(url);
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			LogerUtils.debug(entry.getKey() + "-->" + entry.getValue());
			postBuilder.addParams(entry.getKey(), entry.getValue());
		}
		postBuilder.build().execute(  new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id)
			{
				if (netListener != null) {
					netListener.endResponse();
				}
			}

			@Override
			public void onResponse(String response, int id)

			{
				try {

					LogerUtils.debug(response);
					// Same fallback as the typed getData: a Gson or listener exception becomes
					// failResponse(json, -1), or endResponse if the body is not JSON.
					T t  = new Gson().fromJson(response, (Class<T>) clazz);
					netListener.successResponse(t);
				} catch (Exception e) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						netListener.failResponse(jsonObj, -1);
					} catch (JSONException e1) {
						e1.printStackTrace();

						netListener.endResponse();
					}

				}
			}
		});



	}

	/** 提交数据 不需要附带图片* */
	public static void postData(String url, Map<String, String> map,
			final NetWorkResponse netListener) {
		PostFormBuilder postBuilder = OkHttpUtils.post();

		postBuilder.url(url);
		LogerUtils.debug(url);
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			LogerUtils.debug(entry.getKey() + "-->" + entry.getValue());
			postBuilder.addParams(entry.getKey(), entry.getValue());
		}
		postBuilder.build().execute(  new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id)
			{
				if (netListener != null) {
					netListener.endResponse();
				}
			}
			@Override
			public void onResponse(String response, int id)
			{
				try
				{
					LogerUtils.debug(response);
					// Same code/msg rule as the NetWorkResponse getData overload, but the map is
					// sent as form fields instead of query parameters.
					JSONObject jsonObj = new JSONObject(response);
					int code = jsonObj.getInt("code");
					String msg = jsonObj.getString("msg");
					if ((WebConfig.successCode) == code) {
						if (netListener != null) {
							netListener.successResponse(msg);
						}
					} else {
						if (netListener != null) {
							netListener.failResponse(jsonObj, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (netListener != null) {
						netListener.endResponse();
					}
				}
			}
		});

	}

	/**
	 * Same as the NetWorkResponse POST, but the numeric code is passed to both the success and
	 * fail callbacks.
	 */
	public static void postData(String url, Map<String, String> map,
			final NetWorkResponseByCode netListener) {
		PostFormBuilder postBuilder = OkHttpUtils.post();

		postBuilder.url(url);
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			LogerUtils.debug(entry.getKey() + "-->" + entry.getValue());
			postBuilder.addParams(entry.getKey(), entry.getValue());
		}
		LogerUtils.debug(url);
		postBuilder.build().execute(  new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id)
			{
				if (netListener != null) {
					netListener.endResponse();
				}
			}
			@Override
			public void onResponse(String response, int id)
			{
				try
				{
					LogerUtils.debug(response);
					JSONObject jsonObj = new JSONObject(response);
					int code = jsonObj.getInt("code");
					String msg = jsonObj.getString("msg");
					if ((WebConfig.successCode) == code) {
						if (netListener != null) {
							netListener.successResponse(msg, code);
						}
					} else {
						if (netListener != null) {
							netListener.failResponse(jsonObj, msg, code);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (netListener != null) {
						netListener.endResponse();
					}
				}
			}
		});

	}

	/**
	 * 提交带文件的表单数据
	 * 
	 * @param url
	 * @param map
	 * @param fileList
	 * @param netListener
	 * @param clazz
	 */
	public static <T> void postFileData(String url, Map<String, String> map,
										List<File> fileList,final Y_NetWorkSimpleResponse netListener,final Class<?> clazz) {

		PostFormBuilder postBuilder = OkHttpUtils.post();
		postBuilder.url(url);
		LogerUtils.debug(url);
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			LogerUtils.debug(entry.getKey() + "-->" + entry.getValue());
			postBuilder.addParams(entry.getKey(), entry.getValue());
		}

		String clientKey;
		// Files are numbered from 1 in list order. fileList must not be null, and an empty list
		// sends only the form fields.
		for (int i=0;i<fileList.size();i++) {
			clientKey="key"+(i+1);
			// Each file part has its own field (key1, key2, ...) and the file's own name as its upload file name.
			postBuilder.addFile(clientKey, fileList.get(i).getName(),fileList.get(i));
		}


		postBuilder.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				if (netListener != null) {
					netListener.endResponse();
				}
			}

			@Override
			public void onResponse(String response, int id)

			{
				try {

					LogerUtils.debug(response);
					T t  = new Gson().fromJson(response, (Class<T>) clazz);

					// Unlike the other typed helpers, this one checks the listener for null before
					// each callback, so a null listener just drops the result.
					if (netListener != null) {
						netListener.successResponse(t);
					}

				} catch (Exception e) {
					if (netListener != null) {
						try {
							JSONObject jsonObj = new JSONObject(response);
							netListener.failResponse(jsonObj, -1);
						} catch (JSONException e1) {
							e1.printStackTrace();

							if (netListener != null) {
								netListener.endResponse();
							}

						}

					}

				}
			}
		});

	}

	/*** 显示正在运行的图标 ****/
	public void showNetWorkState() {
		// One dialog per activity, shared by both overloads.
		if (null == runingDialog) {
			runingDialog = new RuningDialog(this);
		}
		runingDialog.show();
	}

	/*** 显示正在运行的图标 ****/
	public void showNetWorkState(String title) {
		if (null == runingDialog) {
			runingDialog = new RuningDialog(this);
		}
		runingDialog.setShowTitle(title);
		// The dialog is not shown once the activity is finishing.
		if (!isFinishing()) {
			runingDialog.show();
		}
	}

	/*** 消失正在运行的图标 ****/

	public void dismissNetWorkState() {
		if (null != runingDialog) {
			// Clearing the title here means a later untitled showNetWorkState() starts with an
			// empty title.
			runingDialog.setShowTitle("");
			try {
				// Exceptions thrown by dismiss are swallowed.
				runingDialog.dismiss();
			} catch (Exception e) {
			}

		}

	}

}
