/*
 * Shows a report page in a WebView, loaded from inline HTML or from a URL in the intent, with a
 * share button and an optional sign panel pinned to the bottom. After the views are built,
 * implListener wires the reply picker and calls requestList. That call parses urlpkid into
 * key/value pairs and asks the server for the report content. The reply sets the title and a
 * refresh flag, and decides whether the sign panel shows. The panel pairs a free-text box with a
 * dropdown of canned replies: picking a reply copies it into the box, and the commit button sends
 * the box text through requestSign, which may open a follow-up screen from the server's answer.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.ReportContent;
import com.bralazo.child.domain.ReportSign;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.utils.TransUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ReportDetailWebViewActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * Raw query-style string from the "urlpkid" extra, such as "a=1&b=2". requestList and
	 * requestSign both parse it into the parameter map they send to the server.
	 */
	private String urlpkid;

	/**
	 * List shown inside the reply popup; it is created once here and reused each time the popup
	 * opens.
	 */
	private ListView mReportListView;

	private ReportBackAdapter reportAdapter;

	/**
	 * Created on the first dropdown click and reused, so later clicks only show it again.
	 */
	private CommentPopup reportPopup;

	/**
	 * Dropdown label; the chosen reply is stored both as its text and as its tag.
	 */
	private TextView tv_school;

	/**
	 * Bottom sign panel; it stays GONE until a report-content response has isshowsign equal to 1.
	 */
	private LinearLayout select_opear;

	/**
	 * Reply text box; requestSign sends its trimmed content.
	 */
	private EditText et;

	/**
	 * Refresh flag from the last report-content response, which is also passed to
	 * TransUtils.setIsRefresh.
	 */
	private int f5pagess = 0;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View getContentView(Bundle savedInstanceState) {
		// Falls back to a fixed heading when there is no "title" extra; initContent may later
		// replace the title with the server's class name.
		if (getIntent().hasExtra("title"))
			setTitle(getIntent().getStringExtra("title"));
		else
			setTitle("详情");
		toolbar_back.setOnClickListener(this);
		urlpkid = getIntent().getStringExtra("urlpkid");

		mReportListView = new ListView(mContext);
		mReportListView.setBackgroundColor(Color.WHITE);
		mReportListView.setId(2368592);

		// Three canned replies. generateSelectOpear reads item 0 as the starting text, so this
		// list must be set before that call.
		reportAdapter = new ReportBackAdapter(mContext);
		List<String> items = new ArrayList<String>();
		items.add("已查阅");
		items.add("已签收");
		items.add("其他");
		reportAdapter.setDatas(items);

		// Registered with the stack manager here; onBackPressed pops the same entry.
		StackUtils.getStackManager().pushActivity(this);
		getToolbar_right_left_image().setVisibility(View.VISIBLE);
		getToolbar_right_left_image().setImageResource(R.drawable.ym_share);
		getToolbar_right_left_image()
				.setLayoutParams(
						man.getLinearLayoutLayoutParams(mContext,
								DensityUtils.dp2px(mContext, 27),
								DensityUtils.dp2px(mContext, 27), 0, 0, 0, 20, 0, 1));
		getToolbar_right_left_image().setOnClickListener(this);

		RelativeLayout mRelativeLayout = man.getRelativeLayout(mContext, 0, 0);
		WebView webView = new WebView(mContext);
		webView.setLayoutParams(man.getRelativeLayoutLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		mRelativeLayout.addView(webView);

		// Inline HTML in "detail" takes priority over "url". With neither extra the page stays
		// blank, although sharing still reads "url".
		if (getIntent().hasExtra("detail")) {
			webView.loadDataWithBaseURL(null, getIntent().getStringExtra("detail"), "text/html", "utf-8", null);
		} else if (getIntent().hasExtra("url")) {
			webView.loadUrl(getIntent().getStringExtra("url"));
		}

		// Edit mode turns on only when "isedit" is 1. The button passes the yinjiid, schoolid and
		// classid extras to the publish screen, with upload set to false.
		if (getIntent().getIntExtra("isedit", 0) == 1) {
			getToolbar_right_title().setText("编辑");
			getToolbar_right_title().setVisibility(View.VISIBLE);
			getToolbar_right_title().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							YinjiPublishActivity.class);
					intent.putExtra("yinjiid",
							getIntent().getStringExtra("yinjiid"));
					intent.putExtra("upload", false);
					intent.putExtra("schoolid",
							getIntent().getStringExtra("schoolid"));
					intent.putExtra("classid",
							getIntent().getStringExtra("classid"));
					mContext.startActivity(intent);
				}
			});
		}

		// The progress dialog opens at each page start and closes at page finish. A load error
		// swaps in a bundled asset page, which goes through its own start and finish.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Utils.startProgressDialog(mContext, "加载中...", false);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.loadUrl("file:///android_asset/error/error.html");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Utils.stopProgressDialog();
			}
		});

		// The offsets map carries the ALIGN_PARENT_BOTTOM rule, so the panel overlays the bottom
		// of the web view.
		Map<Integer, Integer> offsets = new HashMap<Integer, Integer>();
		select_opear = man.getLinearLayout(mContext, 0, 0);
		select_opear.setVisibility(View.GONE);
		select_opear.setBackgroundColor(Color.WHITE);
		offsets.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
		select_opear.setLayoutParams(man.getRelativeLayoutLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0, 0, 0, 0,
				offsets));
		mRelativeLayout.addView(select_opear);
		generateSelectOpear(select_opear);
		return mRelativeLayout;
	}

	/**
	 * Uses mReportListView, tv_school and et, which getContentView and generateSelectOpear create,
	 * so it has to run after them. A picked reply sets the label's text and tag, overwrites the
	 * text box and closes the popup. Only after this wiring does it send the report-content
	 * request.
	 */
	@Override
	protected void implListener() {
		super.implListener();
		mReportListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String text = (String) parent.getItemAtPosition(position);
				if (text != null) {
					tv_school.setText(text);
					tv_school.setTag(text);
					et.setText(text);
				}
				if (reportPopup != null && reportPopup.isShowing()) {
					reportPopup.dismiss();
				}
			}
		});
		requestList();
	}

	/**
	 * 生成选择器
	 */
	private void generateSelectOpear(LinearLayout parent) {
		// Builds two columns: a five-line text box at 65% of screen width, and a 30% column
		// holding the reply dropdown and the commit image.
		man.setPadding(parent, mContext, 10, 10, 10, 5);

		et = new EditText(mContext);
		et.setTextSize(13);
		et.setPadding(5, 5, 5, 5);
		et.setGravity(Gravity.TOP);
		// Starts with the first canned reply, so a commit without any edit still sends text.
		et.setText(reportAdapter.getDatas().get(0));
		et.setTextColor(0xFF333333);
		et.setId(37897504);
		et.setLines(5);
		et.setBackgroundDrawable(man.generateGradientDrawableRectangle(
				Color.WHITE, 1, DensityUtils.dp2px(mContext, 0.8F),
				0xFFEEEEEE));
		et.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils
				.getWidthRate(mContext, 0.65F), LayoutParams.WRAP_CONTENT, 0,
				0, 0, 0, 0, 0));
		parent.addView(et);

		LinearLayout mLinearLayout = man.getLinearLayout(mContext, 1, 0);
		mLinearLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils
				.getWidthRate(mContext, 0.3F), LayoutParams.WRAP_CONTENT, 0,
				0, 0, 0, 0, 0));
		View mView = getSpnner(
				"",
				man.getLinearLayoutLayoutParams(mContext, DensityUtils
						.getWidthRate(mContext, 0.25F),
						LayoutParams.WRAP_CONTENT, 0, 10, 10, 0, 10, 0));
		// The label is looked up by the id that getSpnner gives its TextView.
		tv_school = (TextView) mView.findViewById(2368593);
		// Each click re-attaches the adapter and then shows the popup anchored at the dropdown.
		// The popup is sized from 25% and 50% screen-rate values.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(reportAdapter != null){
					mReportListView.setAdapter(reportAdapter);
					if(reportPopup == null)
						reportPopup = new CommentPopup(ReportDetailWebViewActivity.this, mReportListView, DensityUtils.getWidthRate(mContext, 0.25F), DensityUtils.getWidthRate(mContext, 0.5F));
					reportPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		tv_school.setText(reportAdapter.getDatas().get(0));
		tv_school.setTag(reportAdapter.getDatas().get(0));
		mLinearLayout.addView(mView);

		ImageView mTextView = new ImageView(mContext);
		// onClick matches this id to trigger requestSign.
		mTextView.setId(37896982);
		mTextView.setOnClickListener(this);
		mTextView.setImageResource(R.drawable.btn_commit);
		mLinearLayout.addView(mTextView);
		parent.addView(mLinearLayout);
	}

	/**
	 * 得到下拉按钮
	 */
	private View getSpnner(String mText,
			LinearLayout.LayoutParams layoutParams) {
		// Builds a rounded, bordered box with a single-line label and a down arrow that is aligned
		// to the right edge and centred vertically. Callers find the label by its id.
		RelativeLayout mRelativeLayout = man.getRelativeLayout(mContext, 0, 0);
		mRelativeLayout.setId(2368592);
		mRelativeLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFFFF1F8,
				10, DensityUtils.dp2px(mContext, 0.8F), 0xFFFFB0CD));
		mRelativeLayout.setLayoutParams(layoutParams);

		TextView textView = man.getTextView(mContext, 14, 0xFF333333, 0,
				null);
		man.setPadding(textView, mContext, 5, 5, 5, 5);
		textView.setSingleLine(true);
		textView.setId(2368593);
		textView.setText(mText);
		mRelativeLayout.addView(textView);

		LinearLayout relativeLayout = man.getLinearLayout(mContext, 1, 0);
		relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		man.setPadding(relativeLayout, mContext, 2, 5, 1, 5);
		relativeLayout.setBackgroundColor(0xFFFFF1F7);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.leftMargin = DensityUtils.dp2px(mContext, 10);
		mParams.rightMargin = DensityUtils.dp2px(mContext, 3);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout.setLayoutParams(mParams);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.spnner_down);
		relativeLayout.addView(imageView);
		mRelativeLayout.addView(relativeLayout);
		return mRelativeLayout;
	}

	@Override
	public void onClick(View v) {
		// Handles three clicks: the toolbar back button, the commit image by its numeric id, and
		// the share icon, which shares using the sharetitle, contents, image and url extras.
		switch (v.getId()) {
		case R.id.toolbar_back:
			onBackPressed();
			break;
		case 37896982:
			requestSign();
			break;
		case R.id.toolbar_right_left_image:
			String url = getIntent().getStringExtra("url");
			share(getIntent().getStringExtra("sharetitle"), getIntent().getStringExtra("contents"), getIntent().getStringExtra("image"), url);
			break;
		}
	}
	
	/**
	 * Opens the share panel for the four listed targets with the given title and target URL. An
	 * empty description becomes a single space. The media is always the launcher icon, and if
	 * building it fails the error is only logged, so the panel still opens.
	 */
	private void share(String title, String content, String imageUrl, String taregeturl) {
		String titleString = title;
		String desString = content;
		String mTarget_url = taregeturl;
		String images = imageUrl;
		SHARE_MEDIA[] targets = {
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE,

		};
		ShareAction shareAction = new ShareAction(this).setDisplayList(targets)
				.withTitle(titleString).withTargetUrl(mTarget_url);
		if (TextUtils.isEmpty(images)) {

		}

		if (TextUtils.isEmpty(desString)) {
			shareAction.withText(" ");
		} else {
			shareAction.withText(desString);
		}
		try {
			shareAction.withMedia(new UMImage(this, R.drawable.ic_launcher));
		} catch (Exception e) {
			e.printStackTrace();
		}
		shareAction.open();
		Config.dialog = new ProgressDialog(this);
	}

	/**
	 * Back is sent to the stack manager's popActivity instead of the default handling, matching
	 * the push made in getContentView.
	 */
	@Override
	public void onBackPressed() {
		StackUtils.getStackManager().popActivity(this);
	}

	/**
	 * Splits urlpkid on "&", then splits each piece longer than two characters on "=". The -1
	 * limit keeps empty values: "id=7&t=" gives {id=7, t=}, while a short piece such as "x=" is
	 * skipped. A repeated key overwrites the earlier value. Nothing is sent without a logged-in
	 * user; otherwise the first user entry's token is used.
	 */
	public void requestList() {
		Map<String, String> listid = new HashMap<String, String>();
		String[] tempids = urlpkid.split("&");
		for (int i = 0; i < tempids.length; i++) {
			if (tempids[i].length() > 2) {
				String[] onetemp = tempids[i].split("=", -1);
				listid.put(onetemp[0], onetemp[1]);
			}
		}
		if (HappyChildApplication.getmUserLoginBean() != null) {
			initContent(HappyChildApplication.getmUserLoginBean().getResult()
					.getUserinfo().get(0).getToken(), listid);
		}
	}

	/**
	 * Requests the "Reportcontent" action with the token, the parsed pairs, the platform, the OS
	 * version, the device id, and the screen width and height as strings. Both outcomes close the
	 * progress dialog. On a successful result code it shows any output message, stores f5pagess,
	 * retitles the screen with the class name, and shows the sign panel only when isshowsign is 1.
	 */
	private void initContent(String toke, Map<String, String> listid) {

		RxNet.request(mContext,
				RxNet.registerApiService(API.class)
						.reportContent("Reportcontent", toke, listid,
								"android", HappyChildApplication.getOSVersion(),
								HappyChildApplication.getDeviceId(mContext),
								DensityUtils.getWidthRate(mContext, 1.0f) + "",
								DensityUtils.getHeightRate(mContext, 1.0f) + ""),
				new Subscriber<ReportContent>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Utils.stopProgressDialog();
					}

					@Override
					public void onNext(ReportContent content) {
						Utils.stopProgressDialog();
						if (RxNet.processResult(content.getRet_code(),
								content.getErr_msg())) {
							if (!TextUtils.isEmpty(content.getResult()
									.getOutputmsg())) {
								ToastUtils.showShort(mContext, content
										.getResult().getOutputmsg());
							}
							f5pagess = content.getResult().getF5pagess();
							setTitle(content.getResult().getClassname());
							TransUtils.setIsRefresh(f5pagess);
							select_opear.setVisibility(content.getResult()
									.getIsshowsign() == 1 ? View.VISIBLE
									: View.GONE);
						}
					}
				});
	}

	/**
	 * Builds the same parameter map as requestList and sends the trimmed text of the reply box. No
	 * request is made without a logged-in user.
	 */
	public void requestSign() {
		Map<String, String> listid = new HashMap<String, String>();
		String[] tempids = urlpkid.split("&");
		for (int i = 0; i < tempids.length; i++) {
			if (tempids[i].length() > 2) {
				String[] onetemp = tempids[i].split("=", -1);
				listid.put(onetemp[0], onetemp[1]);
			}
		}
		if (HappyChildApplication.getmUserLoginBean() != null) {
			reportSign(HappyChildApplication.getmUserLoginBean().getResult()
					.getUserinfo().get(0).getToken(), listid, et.getText()
					.toString().trim());
		}
	}

	/**
	 * Posts the "Doreportsign" action. On a successful result code it toasts the server's sign
	 * result. It then asks the application for a start intent built from the returned page id,
	 * pkid and url, and launches it only when one comes back.
	 */
	private void reportSign(String toke, Map<String, String> listid,
			String mes) {

		RxNet.request(mContext,
				RxNet.registerApiService(API.class)
						.reportSign("Doreportsign", toke, listid, mes,
								"android", HappyChildApplication.getOSVersion(),
								HappyChildApplication.getDeviceId(mContext),
								DensityUtils.getWidthRate(mContext, 1.0f) + "",
								DensityUtils.getHeightRate(mContext, 1.0f) + ""),
				new Subscriber<ReportSign>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Utils.stopProgressDialog();
					}

					@Override
					public void onNext(ReportSign content) {
						Utils.stopProgressDialog();
						if (RxNet.processResult(content.getRet_code(),
								content.getErr_msg())) {
							ToastUtils.showShort(mContext, content.getResult()
									.getReportsignresult());
							Intent mIntent = HappyChildApplication
									.getStartIntent(mContext, content
											.getResult().getUrlpageid(),
											content.getResult().getUrlpkid(),
											content.getResult().getUrl(), "");
							if (mIntent != null) {
								mContext.startActivity(mIntent);
							}
						}
					}
				});
	}

	/**
	 * Backs the reply popup with a plain string list; setDatas replaces the list and refreshes the
	 * views.
	 */
	public class ReportBackAdapter extends BaseAdapter {
		private List<String> datas;

		public ReportBackAdapter(Context context) {
			super(context);
		}

		public List<String> getDatas() {
			return datas;
		}

		public void setDatas(List<String> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A list that was never set counts as empty instead of failing.
			if (null == datas) {
				return 0;
			} else {
				return datas.size();
			}
		}

		@Override
		public String getItem(int i) {
			return datas.get(i);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// Rows are single TextViews, so a recycled view is reused as is and only its text
			// changes.
			if (null == convertView) {
				convertView = generateConvertView();
			}
			TextView textView = (TextView) convertView;
			textView.setText(datas.get(position));
			return textView;
		}

		private View generateConvertView() {
			// Builds a padded, white, full-width row; getView always overwrites the placeholder
			// text.
			TextView textView = man.getTextView(
					mContext,
					14,
					0,
					0,
					man
							.getAbsListViewLayout(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
			man.setPadding(textView, mContext, 10, 10, 10, 10);
			textView.setBackgroundColor(Color.WHITE);
			textView.setText("talnovel");
			return textView;
		}
	}

}
