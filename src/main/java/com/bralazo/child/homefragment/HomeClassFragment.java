/*
 * Shows a course list of menu entries fetched from the server, each row an icon, a title and a
 * new-item marker. generateContentView builds the toolbar state, the list, its adapter and an
 * EmptyLayout showing loading. lazyLoad sends the request only when a logged-in user exists. The
 * response's second-level menu list then goes into the adapter. Tapping a row asks the application
 * for an Intent built from that row's page id, key id and URL, and starts it when the result is
 * not null.
 */
package com.bralazo.child.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
// (import of the old home host MainActivity dropped: that host is not in this version)
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.GetMainDefault;
import com.bralazo.child.domain.GetMainDefault.GetMainDefaultMenuList;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Subscriber;

public class HomeClassFragment extends BaseFragment {

	private EmptyLayout mEmptyLayout;
	private ListView mListView;
	private HomeClassAdapter adapter;
	/**
	 * Backs the ListView with a list that may be null; getCount treats a null list as zero rows.
	 */
	public class HomeClassAdapter extends BaseAdapter {
		
		private List<GetMainDefaultMenuList> datas;
		
		public List<GetMainDefaultMenuList> getDatas() {
			return datas;
		}

		/**
		 * Replacing the list and calling notifyDataSetChanged makes the ListView re-query getCount
		 * and getView, so rows refresh without a new adapter.
		 */
		public void setDatas(List<GetMainDefaultMenuList> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		public HomeClassAdapter(Context context,
				List<GetMainDefaultMenuList> datas) {
			super(context);
			this.datas = datas;
		}
		@Override
		public int getCount() {
			if (datas == null) {
				return 0;
			}
			return datas.size();
		}

		/**
		 * Unlike getCount, this does not check for a null list. The ListView only asks for
		 * positions below getCount, which is 0 while the list is null.
		 */
		@Override
		public GetMainDefaultMenuList getItem(int position) {
			return datas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder as its tag, so a new row and holder are
			// built only when there is nothing to reuse.
			if (convertView == null) {
				HomeMessageViewHolder hmolder = new HomeMessageViewHolder();
				convertView = generateConvertView(hmolder);
				convertView.setTag(hmolder);
			}
			HomeMessageViewHolder h = (HomeMessageViewHolder) convertView
					.getTag();
			// Every recycled view is re-bound here, including the marker's visibility, so a row
			// never keeps the state of the item it showed before.
			if (datas != null) {
				Glide.with(mContext)
						.load(datas.get(position).getIcourl())
						.placeholder(R.drawable.ic_loading).crossFade()
						.into(h.iv);
				h.tv.setText(datas.get(position).getTitle());
				// Any nonzero isnew value shows the marker; zero removes it from the layout with
				// GONE.
				if(datas.get(position).getIsnew() != 0){
					h.main_new.setVisibility(View.VISIBLE);
				}else{
					h.main_new.setVisibility(View.GONE);
				}
			}
			return convertView;

		}

		/**
		 * Builds one row in code: a 40dp square icon, a 17-size title and a marker image, in a
		 * vertically centered horizontal layout. Each child is stored in the holder so getView can
		 * bind them without searching the view tree.
		 */
		private View generateConvertView(HomeMessageViewHolder hmolder) {
			LinearLayout llayout = man.getLinearLayout(mContext, 0, 0,
					Gravity.CENTER_VERTICAL);
			llayout.setBackgroundColor(0x9fffffff);
			man.setPadding(llayout, mContext, 10, 5, 10, 5);
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.ic_launcher);
			iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
					DensityUtils.dp2px(mContext, 40),
					DensityUtils.dp2px(mContext, 40), 0, 0, 0, 0, 0, 0));
			hmolder.iv = iv;
			llayout.addView(iv);
			TextView tvtext = man.getTextView(mContext, 17, 0xFF333333,
					0, man.getLinearLayoutLayoutParams(
							mContext, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 0, 10, 0, 5, 0, 0));
			tvtext.setText("通知");
			hmolder.tv = tvtext;
			llayout.addView(tvtext);
			ImageView xinxiaoxitix =new ImageView(mContext);
			xinxiaoxitix.setImageResource(R.drawable.main_new);
			hmolder.main_new=xinxiaoxitix;
			llayout.addView(xinxiaoxitix);
			return llayout;
		}

		public class HomeMessageViewHolder {
			public ImageView iv;
			public ImageView main_new;
			public TextView tv;
		}
	}

	/**
	 * Runs before any data exists. The adapter starts with a null list, which gives zero rows, and
	 * the EmptyLayout tied to the list shows its loading state until the request answers.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public View generateContentView(Bundle savedInstanceState) {
		setText("课程");
		setBackIcon(R.drawable.home_logo_icon);
		setPaddingBackZero();
		RelativeLayout homeClassLayout = man.getRelativeLayout(mContext, 0, 0);
		homeClassLayout.setBackgroundColor(android.R.color.transparent);
		mListView = new ListView(mContext);
		mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0,
				0, null));
		mEmptyLayout = new EmptyLayout(mContext, mListView);
		mListView.setDivider(mContext.getResources().getDrawable(
				R.drawable.main_list_dvider));
		adapter = new HomeClassAdapter(mContext, null);
		getToolbar_center_left().setVisibility(View.VISIBLE);
		getToolbar_center_right().setVisibility(View.VISIBLE);
		mListView.setAdapter(adapter);
		homeClassLayout.addView(mListView);
		mEmptyLayout.showLoading();
		// The error button only shows a short toast; it does not send the request again.
		mEmptyLayout.setErrorButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只是示例
				ToastUtils.showShort(mContext, "需要重试请求");
			}
		});
		return homeClassLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * Uses the token of the first userinfo entry of the logged-in user and asks for the
	 * "answerdefault" list type. Without a login bean, no request is made and the loading state
	 * stays.
	 */
	@Override
	protected void lazyLoad() {
		if(HappyChildApplication.getmUserLoginBean() != null){
			getMainDefault(HappyChildApplication.getmUserLoginBean().getResult()
					.getUserinfo().get(0).getToken(),
					"answerdefault");
		}
	}

	/**
	 * Requests the menu lists for listtypewide. The second-level list fills this page.
	 */
	private void getMainDefault(String token, String listtypewide) {
		// Calls the "Getmefault" action with the token, list type and platform name. It also sends
		// the OS version, the device id, and the screen width and height rates converted to
		// strings.
		RxNet.request(
				mContext,
				RxNet.registerApiService(API.class).getmefault("Getmefault",
						token, listtypewide, "android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1) + "",
						DensityUtils.getHeightRate(mContext, 1) + ""),
				new Subscriber<GetMainDefault>() {

					@Override
					public void onCompleted() {
						// 成功的调用完成。可以停止进度条，显示成功界面
					}

					@Override
					public void onError(Throwable e) {
						// On failure the progress dialog is stopped and the EmptyLayout switches
						// from loading to its error view.
						e.printStackTrace();
						// 可以停止进度条，显示失败界面
						Utils.stopProgressDialog();
						mEmptyLayout.showError();
					}

					@Override
					public void onNext(GetMainDefault xd) {
						Utils.stopProgressDialog();
						// 取数据,处理后向上传
						if (RxNet.processResult(xd.getRet_code(), xd.getErr_msg())) {
							adapter.setDatas(xd.getResult().getRolememu2list());
							// the old home host (MainActivity.notifySelected(rolememu1list)) is not in this version
						}

					}

				});

	}
	/**
	 * mListView must already exist here, so this relies on generateContentView having run first.
	 */
	@Override
	protected void implListener() {
		super.implListener();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition asks the adapter, so the item is the same object getView bound
				// to this row.
				GetMainDefaultMenuList item = (GetMainDefaultMenuList)parent.getItemAtPosition(position);
				if(item != null){
					Intent intent = HappyChildApplication.getStartIntent(mContext,item.getUrlpageid(),item.getUrlpkid(),item.getUrl(),"");
					if(intent != null){
						mContext.startActivity(intent);
					}
				}
			}
		});
	}
}
