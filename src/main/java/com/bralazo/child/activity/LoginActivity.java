/*
 * Builds the login screen entirely in code and sends the entered credentials to the login API.
 * getContentView stacks a header image, logo, input rows, bottom image and a forgot-password link
 * in a RelativeLayout. generateLoginLayout fills the input rows from the first saved login record
 * and may start a login at once when the cached "autoLogin" flag is set. A tap on the history
 * arrow shows saved usernames in a popup, and picking one fills both fields. A successful login
 * caches the response, registers a push alias, saves the credentials as a record, opens the page
 * the server names and finishes this activity.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.AppVersion;
import com.bralazo.child.domain.GetUserInfo;
import com.bralazo.child.domain.RecentlyLoginRecord;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.umeng.analytics.MobclickAgent;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.cache.ACache;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.InputMethodUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

import rx.Subscriber;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned in generateLoginLayout by looking up id 37897617 inside each row; toLogin reads
	 * them and the history list's item click writes them.
	 */
	private EditText et_username;
	private EditText et_password;
	/**
	 * Each clear icon is visible only while its field holds at least one character, toggled by the
	 * text watchers.
	 */
	private ImageView et_username_clean, et_password_clean;
	private LinearLayout ll_username;

	/**
	 * Fixed numeric ids are set on views so that later siblings can anchor to them with BELOW
	 * rules and so that onClick can tell the clickable views apart.
	 */
	@Override
	@SuppressLint("UseSparseArrays")
	public View getContentView(Bundle savedInstanceState) {
		getSupportActionBar().hide();
		setPaddingTopZero();
		hideToolBG();
		RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 1);
		getBaseBG().setBackgroundColor(0xffbee6fd);
		ImageView ivTop = new ImageView(mContext);
		// The id must be set before ivTop.getId() is used as the anchor key for the logo below it.
		ivTop.setId(37897521);
		ivTop.setScaleType(ImageView.ScaleType.FIT_XY);
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		// key 0: rule relative to the parent
		map.put(0, RelativeLayout.ALIGN_PARENT_TOP);
		ivTop.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, map));
		ivTop.setImageResource(R.drawable.login_top);
		relativeLayout.addView(ivTop);

		ImageView ivLogo = new ImageView(mContext);
		ivLogo.setId(37897522);
		Map<Integer, Integer> mapLogo = new HashMap<Integer, Integer>();
		// Each map entry pairs an anchor view id (or 0 for the parent) with the RelativeLayout
		// rule to apply to it.
		mapLogo.put(ivTop.getId(), RelativeLayout.BELOW);
		// Width is 70% of the screen width with a 15% offset, so on a 1080 px wide screen the logo
		// is 756 px wide and offset by 162 px.
		ivLogo.setLayoutParams(man.getRelativeLayoutLayoutParams(DensityUtils.getWidthRate(mContext, 0.70f), ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.getWidthRate(mContext, 0.15f),
				DensityUtils.getWidthRate(mContext, 0.10f), 0, 0, mapLogo));
		ivLogo.setImageResource(R.drawable.login_logo);
		relativeLayout.addView(ivLogo);

		LinearLayout loginLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		loginLayout.setId(37897523);
		Map<Integer, Integer> mapLogin = new HashMap<Integer, Integer>();
		mapLogin.put(ivLogo.getId(), RelativeLayout.BELOW);
		loginLayout.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, DensityUtils.getWidthRate(mContext, 0.13f), 0, 0, mapLogin));
		loginLayout.setBackgroundColor(android.R.color.transparent);
		// Filling the rows here can already trigger toLogin through auto-login, before this layout
		// is attached to the root.
		generateLoginLayout(loginLayout);
		relativeLayout.addView(loginLayout);

		// One ListView is created here and reused as the popup's content; onClick gives it a fresh
		// adapter each time the history arrow is tapped.
		mListView = new ListView(mContext);
		mListView.setId(2368592);
		mListView.setBackgroundColor(0xffffffff);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Fields are filled only while the popup is still showing; it is then dismissed
				// and cleared so the next tap builds a new one.
				RecentlyLoginRecord record = (RecentlyLoginRecord) parent.getItemAtPosition(position);
				if (record != null) {
					if (commentPopup != null && commentPopup.isShowing()) {
						et_username.setText(record.getUsername());
						et_password.setText(record.getPassword());
						et_username.requestFocus();
						// Moves the cursor to the end of the filled username.
						et_username.setSelection(et_username.getText().toString().length());
						commentPopup.dismiss();
						commentPopup = null;
					}
				}
			}
		});

		ImageView ivBottom = new ImageView(mContext);
		Map<Integer, Integer> mapBot = new HashMap<Integer, Integer>();
		mapBot.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Height is 45% of the screen width, e.g. 486 px on a 1080 px wide screen.
		ivBottom.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getWidthRate(mContext, 0.45f), 0,
				0, 0, DensityUtils.getWidthRate(mContext, 0.05f), mapBot));
		ivBottom.setImageResource(R.drawable.login_bottom);
		relativeLayout.addView(ivBottom);

		RelativeLayout.LayoutParams layoutParamsFindPasswordTV = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsFindPasswordTV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsFindPasswordTV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsFindPasswordTV.rightMargin = DensityUtils.dp2px(mContext, 20);
		layoutParamsFindPasswordTV.bottomMargin = DensityUtils.dp2px(mContext, 10);
		// The id 37897623 set below routes taps on this link to ForgotPasswordActivity in onClick.
		TextView findPasswordTV = man.getTextView(mContext, 16, 0xff0097de, 0, layoutParamsFindPasswordTV);
		findPasswordTV.setText("找回密码");
		findPasswordTV.setId(37897623);
		findPasswordTV.setOnClickListener(this);
		relativeLayout.addView(findPasswordTV);
		// Runs once the whole view tree is built, after any auto-login started in
		// generateLoginLayout.
		StackUtils.getStackManager().popAllActivitys();
		return relativeLayout;
	}

	/**
	 * Fetches the newest version info and offers an update when its number is greater than the
	 * installed version name read as a double, e.g. installed "1.2" against 1.3.
	 */
	private void checkUpdate(){
		Subscriber<AppVersion> apiSubscriber = new Subscriber<AppVersion>() {
			@Override public void onCompleted() {
			}
			@Override public void onError(Throwable e) {
				e.printStackTrace();
				// The progress dialog is stopped on failure as well as on success.
				Utils.stopProgressDialog();
			}
			@Override public void onNext(final AppVersion appVersion) {
				Utils.stopProgressDialog();
				if (RxNet.processResult(appVersion.getRet_code(),appVersion.getErr_msg())){

					// The installed version name must parse as a double; a name such as "1.2.3"
					// throws NumberFormatException here.
					double versionNo= Double.parseDouble(HappyChildApplication.getVersionName(mContext));
					if (appVersion.getResult().getAppversion().get(0).getNewversionno()>versionNo){
						// The parser builds the Update from the appVersion already received; the
						// fetched string s is only passed to the Update constructor.
						UpdateConfig.getConfig()
								.url("http://www.baidu.com")
								.jsonParser(new UpdateParser() {
									@Override public Update parse(String s) throws Exception {
										AppVersion.AppVersionResultList updateMessage = appVersion.getResult().getAppversion().get(0);
										Update update = new Update(s);
										update.setUpdateTime(System.currentTimeMillis());
										update.setUpdateUrl(updateMessage.getDownurl());
										// Version code is the version number times ten, truncated:
										// 1.3 becomes 13.
										update.setVersionCode((int) (updateMessage.getNewversionno() * 10.0));
										update.setVersionName(updateMessage.getNewversionno()+ "");
										update.setUpdateContent("最新版本" + updateMessage.getNewversionno()+"更新");
										update.setForced(false);
										update.setIgnore(false);
										return update;
									}
								});
						// The strategy always shows the update and download dialogs and installs
						// automatically once downloaded.
						UpdateBuilder.create()
								.strategy(new UpdateStrategy() {
									@Override
									public boolean isShowUpdateDialog(Update update) {
										return true;
									}
									@Override
									public boolean isAutoInstall() {
										return true;
									}
									@Override
									public boolean isShowDownloadDialog() {
										return true;
									}
								}).check(LoginActivity.this);

					}
				}
			}
		};
		// Sends the installed version name, platform and device id; the reply is handled by
		// apiSubscriber above.
		RxNet.request(mContext,RxNet.registerApiService(API.class).updateVersion("Appversion", HappyChildApplication.getVersionName(mContext)+"", "android", HappyChildApplication.getDeviceId(mContext)),apiSubscriber);
	}

	private void generateLoginLayout(LinearLayout loginLayout) {
		// Username row allows at most 30 characters and is built with a history arrow, which is
		// hidden below until saved records are found.
		ll_username = generateItem(R.drawable.login_accout, "账号", InputType.TYPE_CLASS_TEXT, 30, true);
		// Both rows reuse the same child ids, so each lookup is scoped to its own row to get that
		// row's views.
		et_username = (EditText) ll_username.findViewById(37897617);
		et_username_clean = (ImageView) ll_username.findViewById(37897618);
		et_username_clean.setVisibility(View.GONE);
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					et_username_clean.setVisibility(View.VISIBLE);
				} else {
					et_username_clean.setVisibility(View.GONE);
				}
			}
		});
		// The arrow becomes visible only if at least one saved login record exists.
		iv_hostory = (ImageView) ll_username.findViewById(37897621);
		iv_hostory.setVisibility(View.GONE);
		loginLayout.addView(ll_username);

		// Password row allows at most 11 characters and has no history arrow.
		LinearLayout ll_password = generateItem(R.drawable.login_password, "密码",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 11, false);
		loginLayout.addView(ll_password);
		et_password = (EditText) ll_password.findViewById(37897617);
		et_password_clean = (ImageView) ll_password.findViewById(37897618);
		et_password_clean.setVisibility(View.GONE);
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					et_password_clean.setVisibility(View.VISIBLE);
				} else {
					et_password_clean.setVisibility(View.GONE);
				}
			}
		});
		try {
			List<RecentlyLoginRecord> listRecords = HappyChildApplication.getRecentlyRecordList(mContext);
			if (listRecords != null && listRecords.size() > 0) {
				// The record at index 0 is used as the one to prefill.
				RecentlyLoginRecord record= listRecords.get(0);
				iv_hostory.setVisibility(View.VISIBLE);
				et_username.setText(record.getUsername());
				et_password.setText(record.getPassword());
				et_username.setFocusable(true);
				et_username.setSelection(et_username.getText().toString().length());
				// The cached value may be absent; Boolean.TRUE.equals treats null as false.
				Boolean autoLogin = (Boolean) ACache.get(mContext).getAsObject("autoLogin");
				if (Boolean.TRUE.equals(autoLogin)){
					// The flag is reset before logging in so an auto-login happens once per set
					// flag, not on every rebuild of this screen.
					ACache.get(mContext).put("autoLogin",false);
					toLogin();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		LinearLayout loginButtonLayout = man.getButton(mContext, "登录", Color.WHITE, 20,
				man.generateGradientDrawableRectangle(0xff41a6ee, 100), 0, 0, 0, 0, 40,20,40,0,
				man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 60),
						0, 0, 0, 0, 0, 0));
		loginButtonLayout.setBackgroundColor(android.R.color.transparent);
		// the inner button comes with id LayoutSuperMan.ID_FIRST; give it the login id
		loginButtonLayout.findViewById(LayoutSuperMan.ID_FIRST).setId(37897622);
		// Looked up again by the new id to attach the click listener that triggers toLogin.
		loginButtonLayout.findViewById(37897622).setOnClickListener(this);
		loginLayout.addView(loginButtonLayout);
	}

	/**
	 * Builds one input row: icon, 1 dp divider, EditText, clear icon and history arrow, with fixed
	 * ids 37897617, 37897618 and 37897621 that callers use to find the children.
	 */
	private LinearLayout generateItem(int resId, String string, int inputType, int maxLength, boolean needHistory) {
		final LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams;
		linearLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(android.R.color.transparent, 100,
				DensityUtils.dp2px(mContext, 1), 0xff0097de));
		layoutParams = man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0,
				40, 10, 40, 0, 0);
		linearLayout.setLayoutParams(layoutParams);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(resId);
		linearLayout.addView(imageView);
		man.setPadding(linearLayout, mContext, 20, 3, 20, 3);
		View view = new View(mContext);
		view.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 1), ViewGroup.LayoutParams.MATCH_PARENT, 0,
				10, 7, 0, 7, 0));
		view.setBackgroundColor(0xff0097de);
		linearLayout.addView(view);

		final EditText et = new EditText(mContext);
		et.setId(37897617);
		et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		et.setSingleLine(true);
		et.setHintTextColor(0xff0097de);
		et.setHint(string);
		et.setTextColor(0xff0097de);
		et.setInputType(inputType);
		// The LengthFilter cuts typed or pasted text to maxLength characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		et.setFilters(filters);
		// Width 0 with weight 1 lets the EditText take all space left by the icons.
		layoutParams = man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0);
		et.setLayoutParams(layoutParams);
		et.setBackgroundColor(android.R.color.transparent);
		linearLayout.addView(et);

		final ImageView imageClean = new ImageView(mContext);
		imageClean.setId(37897618);
		layoutParams = man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13), 0, 0, 0, 0, 10,
				Gravity.BOTTOM);
		imageClean.setLayoutParams(layoutParams);
		imageClean.setImageResource(R.drawable.login_clean);
		imageClean.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing a non-empty field also clears the password field, so clearing the
				// username empties both.
				if (!TextUtils.isEmpty(et.getText().toString()) && et.getText().toString().length() > 0) {
					et.setText("");
					if (et_password != null) {
						et_password.setText("");
					}
				}
			}
		});
		linearLayout.addView(imageClean);

		ImageView image_hostory = new ImageView(mContext);
		layoutParams = man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 15), 0, 10, 0, 0,
				10, Gravity.BOTTOM);
		image_hostory.setLayoutParams(layoutParams);
		image_hostory.setImageResource(R.drawable.login_down);
		// Initial visibility only; generateLoginLayout hides the username arrow again until
		// records are found.
		image_hostory.setVisibility(needHistory ? View.VISIBLE : View.GONE);
		// Click handling goes to this activity's onClick, which matches id 37897621.
		image_hostory.setOnClickListener(this);
		image_hostory.setId(37897621);
		linearLayout.addView(image_hostory);

		return linearLayout;
	}

	/**
	 * Non-null while a history popup built by onClick is open; the list's item click sets it back
	 * to null after dismissing.
	 */
	private CommentPopup commentPopup;
	private ListView mListView;
	private ImageView iv_hostory;

	@Override
	public void onClick(View v) {
		// Dispatches on the fixed ids assigned while building the layout.
		switch (v.getId()) {
		case 37897622:
			toLogin();
			break;
		case 37897623:
			startOtherActivity(ForgotPasswordActivity.class);
			break;

		case 37897621:
			// The keyboard is hidden first, and a new adapter reloads the saved records so the
			// list shows the latest ones; the popup is 55% by 40% of the screen width.
			InputMethodUtils.hiddenInputMethod(mContext);
				mListView.setAdapter(new HistoryListAdapter(mContext));
				commentPopup = new CommentPopup(this, mListView, DensityUtils.getWidthRate(mContext, 0.55f), 
						DensityUtils.getWidthRate(mContext, 0.4f));
				commentPopup.showPopupWindow(v, Gravity.LEFT | Gravity.TOP, 6.5f);
		
			break;
		default:
			break;
		}
	}

	/**
	 * Checks username first, then password, showing a toast and stopping at the first empty one;
	 * the submitted values are trimmed.
	 */
	private void toLogin() {
		if (isEditTextNull(et_username)) {
			ToastUtils.showShort(mContext, "请输入用户名");
			return;
		}

		if (isEditTextNull(et_password)) {
			ToastUtils.showShort(mContext, "请输入密码");
			return;
		}
		userLogin(et_username.getText().toString().trim(), et_password.getText().toString().trim());
	}

	/**
	 * Sends the login request; on a reply it first checks the result code, then treats a non-empty
	 * output message as a refusal and shows it as a toast.
	 */
	private void userLogin(final String username, final String password) {
		Subscriber<UserLogin> apiSubscriber = new Subscriber<UserLogin>() {
			@Override public void onCompleted() {

			}
			@Override public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}
			@Override public void onNext(UserLogin data) {
				Utils.stopProgressDialog();
				if (!RxNet.processResult(data.getRet_code(),data.getErr_msg()))
					return;
				if (data.getResult().getUserinfo().get(0).getOutputmsg().length()>0){
					ToastUtils.showShort(mContext,data.getResult().getUserinfo().get(0).getOutputmsg());
					return;
				}
				// From here the login counts as successful: the response is cached, the push alias
				// is set to the user id and the bean is stored in the application.
				ACache.get(mContext).put("userlogin",data);
				JPushInterface.setAlias(mContext,data.getResult().getUserinfo().get(0).getUserid(),null);
				HappyChildApplication.setUserLoginBean(data);
				// A failure to save the login record is only printed, so it never blocks the
				// login.
				try {
					HappyChildApplication.saveUserLoginRecord(username, password);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MobclickAgent.onProfileSignIn(username);
				android.content.Intent start = HappyChildApplication.getStartIntent(LoginActivity.this.mContext, data.getResult().getUrlpageid(),
						data.getResult().getUrlpkid(), data.getResult().getUrl(), "");
				// The next activity is started only if the application returns an intent, but this
				// screen finishes in either case.
				if (start != null) mContext.startActivity(start);
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				finish();
			}
		};
		// The screen width and height in pixels are sent as strings alongside the credentials, OS
		// version and device id.
		RxNet.request(mContext,RxNet.registerApiService(API.class).userLogin("Userlogin", username,password,"android", HappyChildApplication.getOSVersion(),
				HappyChildApplication.getDeviceId(mContext),DensityUtils.getWidthRate(mContext, 1)+"",DensityUtils.getHeightRate(mContext, 1)+""),apiSubscriber);
	}

	/**
	 * Fetches user info for the trimmed username; when the result code is "000" it stores the
	 * first result in a static application field and opens the page given by the three arguments.
	 */
	public void getUsetInfo(final String urlpageid,final String urlpkid,final String getUrl) {
		Subscriber<GetUserInfo> apiSubscriber= new Subscriber<GetUserInfo>() {
			@Override public void onCompleted() {

			}
			@Override public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}
			@Override public void onNext(final GetUserInfo data) {
				if(data.getRet_code().equals("000"))
				{
					HappyChildApplication.resultlistBean = data.getResult().getResultlist().get(0);
					mContext.startActivity(HappyChildApplication.getStartIntent(LoginActivity.this.mContext, urlpageid,
							urlpkid, getUrl, ""));
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					finish();
				}
			}
		};
		RxNet.request(mContext,RxNet.registerApiService(API.class).getUserInfo("GetUserInfo", HappyChildApplication.getVersionName(mContext)+"", "android", HappyChildApplication.getDeviceId(mContext),et_username.getText().toString().trim()),apiSubscriber);

	}
	/**
	 * Lists saved login records by username, reading them once when constructed.
	 */
	public class HistoryListAdapter extends BaseAdapter<RecentlyLoginRecord> {

		private List<RecentlyLoginRecord> datas;

		public HistoryListAdapter(Context context) {
			super(context);
			try {
				datas = HappyChildApplication.getRecentlyRecordList(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			// A failed record load leaves datas null, which shows as an empty list.
			if (datas == null) {
				return 0;
			}
			return datas.size();
		}

		@Override
		public RecentlyLoginRecord getItem(int position) {
			// Returned records are what the popup's item click casts and copies into the fields.
			return datas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a single TextView, so a recycled convertView can be cast and reused
			// directly.
			if (convertView == null) {
				convertView = generateConvertView();
			}
			TextView tv = (TextView) convertView;
			tv.setText(datas.get(position).getUsername());
			return convertView;
		}

		private View generateConvertView() {
			// Rows are white TextViews padded on all sides; the text is set in getView.
			TextView textView = man.getTextView(mContext, 0, 0, 0, man.getAbsListViewLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			man.setPadding(textView, mContext, 10, 10, 10, 10);
			textView.setBackgroundColor(Color.WHITE);
			textView.setText("");
			return textView;
		}
	}
}
