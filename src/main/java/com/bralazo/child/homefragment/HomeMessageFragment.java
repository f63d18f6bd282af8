/*
 * Shows the message list with a banner above it and a centered new-message marker. A "msgdefault"
 * request, sent from lazyLoad or reload, fills the list with the second-level menu list. The same
 * response also drives two further pieces of state. The item count is compared with the count
 * saved in SharedPreferences from the previous reply, and the marker appears when it grew. The
 * banner's icon row is rebuilt from the first userinfo entry's four level counts. Tapping a row
 * starts the Intent the application builds from that item, if there is one.
 */
package com.bralazo.child.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bralazo.child.domain.GetMainDefault.UserLoginUserInfo;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class HomeMessageFragment extends BaseFragment {

	private EmptyLayout mEmptyLayout;
	private ListView mListView;
	private HomeMessageAdapter adapter;
	/**
	 * Hidden until a response has more items than the count saved from the previous response.
	 */
	private ImageView messageNewImage;
	/**
	 * Banner whose icon row is found again by its fixed id and rebuilt on every successful
	 * response.
	 */
	private LinearLayout dynamic;

	public class HomeMessageAdapter extends BaseAdapter {

		private List<GetMainDefaultMenuList> datas;

		public List<GetMainDefaultMenuList> getDatas() {
			return datas;
		}

		public void setDatas(List<GetMainDefaultMenuList> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		public HomeMessageAdapter(Context context,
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

		@Override
		public GetMainDefaultMenuList getItem(int position) {
			return datas.get(position);
		}

		/**
		 * Rows are recycled through the holder stored in each view's tag, and every field,
		 * including the marker's visibility, is re-bound for the current item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				HomeMessageViewHolder hmolder = new HomeMessageViewHolder();
				convertView = generateConvertView(hmolder);
				convertView.setTag(hmolder);
			}
			HomeMessageViewHolder h = (HomeMessageViewHolder) convertView
					.getTag();
			if (datas != null) {
				Glide.with(mContext)
						.load(datas.get(position).getIcourl())
						.placeholder(R.drawable.ic_loading).crossFade()
						.into(h.iv);
				h.tv.setText(datas.get(position).getTitle());
				if (datas.get(position).getIsnew() != 0) {
					h.main_new.setVisibility(View.VISIBLE);
				} else {
					h.main_new.setVisibility(View.GONE);
				}
			}
			return convertView;

		}

		/**
		 * Builds one row in code: a 40dp square icon, a 17-size title and a marker image. They are
		 * kept in the holder so binding needs no view lookups.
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
			ImageView xinxiaoxitix = new ImageView(mContext);
			xinxiaoxitix.setImageResource(R.drawable.main_new);
			hmolder.main_new = xinxiaoxitix;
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
     * Builds the whole page in code. The banner starts INVISIBLE, so it keeps its 35dp of height,
     * and the list is placed below it. The marker is centered over both and starts GONE.
     */
    @SuppressLint("UseSparseArrays")
	@Override
	public View generateContentView(Bundle savedInstanceState) {
		setText("消息");
		getTool_bg().setBackgroundColor(0);
		setBackIcon(R.drawable.home_logo_icon);
		setPaddingBackZero();
		RelativeLayout homeMessageLayout = man.getRelativeLayout(mContext, 0,
				0);
		homeMessageLayout.setBackgroundColor(android.R.color.transparent);
		dynamic = man.getLinearLayout(mContext, 0, 0, Gravity.CENTER);
		dynamic.setBackgroundColor(0x9fffffff);
		dynamic.setVisibility(View.INVISIBLE);
		dynamic.setLayoutParams(man.getRelativeLayoutLayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 35),
				0, 0, 0, 0, null));
		generateNewDynamic(dynamic);
		getToolbar_center_left().setVisibility(View.VISIBLE);
		getToolbar_center_right().setVisibility(View.VISIBLE);
		homeMessageLayout.addView(dynamic);
		mListView = new ListView(mContext);
		// The rule map pairs the banner's view id with BELOW, which places the list beneath the
		// banner.
		Map<Integer, Integer> rules = new HashMap<Integer, Integer>();
		rules.put(dynamic.getId(), RelativeLayout.BELOW);
		mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0,
				0, rules));
		mEmptyLayout = new EmptyLayout(mContext, mListView);
		mListView.setDivider(mContext.getResources().getDrawable(
				R.drawable.main_list_dvider));
		adapter = new HomeMessageAdapter(mContext, null);
		mListView.setAdapter(adapter);
		homeMessageLayout.addView(mListView);
		// Loading stays visible until onError switches it to the error view; the success path
		// shown here does not change it.
		mEmptyLayout.showLoading();
		mEmptyLayout.setErrorButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只是示例
				ToastUtils.showShort(mContext, "需要重试请求");
			}
		});
		messageNewImage = new ImageView(mContext);
		RelativeLayout.LayoutParams xinxiaoxitipParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		xinxiaoxitipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		messageNewImage.setLayoutParams(xinxiaoxitipParams);
		messageNewImage.setImageResource(R.drawable.xinxiaoxitix);
		messageNewImage.setVisibility(View.GONE);
		// Tapping the new-message marker hides it.
		messageNewImage.setOnClickListener(v -> {
			messageNewImage.setVisibility(View.GONE);
			// the old home host (MainActivity.setCurrentTab(0, false)) is not in this version
		});
		homeMessageLayout.addView(messageNewImage);
		return homeMessageLayout;
	}

	/**
	 * Fills the banner with a label that is already hidden, a text line and a row of five
	 * placeholder star icons. That row gets id 2368595 so onNext can find it, clear it and refill
	 * it.
	 */
	private void generateNewDynamic(LinearLayout dynamic) {
		TextView xuxian = man.getTextView(mContext, 14, 0xff3496e1,
				0, null);
		xuxian.setVisibility(View.GONE);
		xuxian.setText("最新动态:");
		dynamic.addView(xuxian);
		TextView dongtaishuju = man.getTextView(mContext, 14, 0xfffb5310, 0,
				man.getLinearLayoutLayoutParams(mContext,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						0, 3, 0, 3, 0, 0));
		dongtaishuju.setText("您是上周互动之星");
		dynamic.addView(dongtaishuju);
		LinearLayout level = man.getLinearLayout(mContext, 0, 0);
		level.setId(2368595);
		level.setBackgroundColor(0x9fffffff);
		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.main_star_icon);
			iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
					DensityUtils.dp2px(mContext, 16),
					DensityUtils.dp2px(mContext, 16), 0, 2, 0, 0, 0, 0));
			level.addView(iv);
		}

		dynamic.addView(level);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Only runs the request for a logged-in user, using the token of the first userinfo entry.
	 */
	@Override
	protected void lazyLoad() {
		if (HappyChildApplication.getmUserLoginBean() != null) {
			getMainDefault(HappyChildApplication.getmUserLoginBean().getResult()
					.getUserinfo().get(0).getToken(), "msgdefault");
		}
	}

	/**
	 * Sends the same "msgdefault" request as lazyLoad, so it refreshes the list, the marker and
	 * the banner.
	 */
	public void reload() {
		if (HappyChildApplication.getmUserLoginBean() != null) {
			getMainDefault(HappyChildApplication.getmUserLoginBean().getResult()
					.getUserinfo().get(0).getToken(), "msgdefault");
		}
	}

	private void getMainDefault(String token, String listtypewide) {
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
						e.printStackTrace();
						// 可以停止进度条，显示失败界面
						Utils.stopProgressDialog();
						mEmptyLayout.showError();
					}

					@Override
					public void onNext(GetMainDefault xd) {
						Utils.stopProgressDialog();
						// The reply can arrive after the fragment is detached. Without an Activity
						// there is no SharedPreferences access, so the whole update is skipped.
						if (getActivity() == null) {
							return;
						}
						// 取数据,处理后向上传
						if (RxNet.processResult(xd.getRet_code(),
								xd.getErr_msg())) {
							SharedPreferences sp = getActivity()
									.getSharedPreferences("SP",
											Context.MODE_PRIVATE);
							// For example, with 3 saved and 5 received, 3 < 5 and the marker
							// shows. With 5 saved and 5 received it does not. This branch never
							// hides the marker.
							if (sp.getInt("message", 0) < xd.getResult()
									.getRolememu2list().size()) {
								messageNewImage.setVisibility(View.VISIBLE);
							}
							// The new count always overwrites the saved one, whether it rose or
							// fell. The marker therefore only reacts to growth since the last
							// successful reply.
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("message", xd.getResult()
									.getRolememu2list().size());
							editor.commit();

							adapter.setDatas(xd.getResult().getRolememu2list());
							// the old home host (MainActivity.notifySelected(rolememu1list)) is not in this version
							// An empty level name hides the banner. Otherwise, the star row is
							// rebuilt from the first userinfo entry.
							if (TextUtils.isEmpty(xd.getResult().getUserinfo()
									.get(0).getLevelname())) {
								dynamic.setVisibility(View.INVISIBLE);
							} else {
								dynamic.setVisibility(View.VISIBLE);
								// The same id given to the row in generateNewDynamic finds it
								// again, and removeAllViews drops the placeholder stars or the
								// previous reply's icons.
								LinearLayout level = (LinearLayout) dynamic
										.findViewById(2368595);
								UserLoginUserInfo user = xd.getResult()
										.getUserinfo().get(0);
								level.removeAllViews();
								// Each level field must be numeric text, because Integer.parseInt
								// throws on anything else. For example, level1 "2", level2 "1",
								// level3 "0" and level4 "3" add 2 level_chrome, 1 main_sun, no
								// main_moon and 3 main_star_icon images, 6 icons in that order.
								int star = Integer
										.parseInt(user.getLevel1());
								generateLevel(star,
										R.drawable.level_chrome, level);
								int sun = Integer.parseInt(user.getLevel2());
								generateLevel(sun, R.drawable.main_sun,
										level);
								int moon = Integer.parseInt(user
										.getLevel3());
								generateLevel(moon, R.drawable.main_moon,
										level);
								int chrome = Integer.parseInt(user
										.getLevel4());
								generateLevel(chrome,
										R.drawable.main_star_icon, level);
							}
						}

					}

				});

	}

	/**
	 * Appends size images of res, each 16dp square, to the row. A size of zero or less adds
	 * nothing.
	 */
	private void generateLevel(int size, int res, LinearLayout level) {
		for (int j = 0; j < size; j++) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(res);
			iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
					DensityUtils.dp2px(mContext, 16),
					DensityUtils.dp2px(mContext, 16), 0, 2, 0, 0, 0, 0));
			level.addView(iv);
		}
	}

	/**
	 * Depends on mListView, which generateContentView creates, and launches nothing when
	 * getStartIntent returns null.
	 */
	@Override
	protected void implListener() {
		super.implListener();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GetMainDefaultMenuList item = (GetMainDefaultMenuList) parent
						.getItemAtPosition(position);
				if (item != null) {
					Intent intent = HappyChildApplication.getStartIntent(
							mContext, item.getUrlpageid(), item.getUrlpkid(),
							item.getUrl(), "");
					if (intent != null) {
						mContext.startActivity(intent);
					}
				}
			}
		});
	}
}
