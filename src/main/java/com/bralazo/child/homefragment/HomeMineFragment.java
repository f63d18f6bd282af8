/*
 * Shows the signed-in user's "mine" page as a list: a profile header, the menu entries returned by
 * the server, and a closing sign-out row. After lazyLoad fetches the menu, the response goes
 * through getMainDefault into HomeMineAdapter, which maps list positions onto that data. Tapping
 * an entry either clears caches, checks for an update or opens the page built by
 * HappyChildApplication.getStartIntent. The sign-out row asks for confirmation and then calls
 * requestLogou and userLogout, which clear the stored login state and return to LoginActivity.
 * Most calls assume a login bean whose user-info list has at least one entry.
 */
package com.bralazo.child.homefragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.activity.LoginActivity;
// (import of the old home host MainActivity dropped: that host is not in this version)
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.Base;
import com.bralazo.child.domain.GetMainDefault;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.loveplusplus.update.UpdateChecker;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.cache.ACache;
import com.talnovel.dialog.CustomDialog;
import com.talnovel.utils.DataCleanManager;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import org.json.JSONArray;

import rx.Subscriber;

public class HomeMineFragment extends BaseFragment {
	/**
	 * Holds the menu result; the list shows no rows until setData is called from the menu
	 * response.
	 */
	private HomeMineAdapter adapter;
	private ListView mListView;
	private EmptyLayout mEmptyLayout;

	@Override
	public View generateContentView(Bundle savedInstanceState) {
		super.setText("我的");
		setBackIcon(com.bralazo.child.R.drawable.home_logo_icon);
		setPaddingBackZero();
		RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);
		relativeLayout.setBackgroundColor(android.R.color.transparent);

		mListView = new ListView(mContext);
		mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -2, 0,
				0, 0, 0, null));

		// The empty/error overlay wraps the list; it is shown as empty at creation and switched to
		// error when the menu request fails.
		mEmptyLayout = new EmptyLayout(mContext, mListView);

		mListView
				.setDivider(mContext.getResources().getDrawable(
						R.drawable.main_list_dvider));

		getToolbar_center_left().setVisibility(View.VISIBLE);
		getToolbar_center_right().setVisibility(View.VISIBLE);

		adapter = new HomeMineAdapter(mContext);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setAdapter(adapter);

		relativeLayout.addView(mListView);

		mEmptyLayout.showEmpty();

		// The retry button only shows a toast; it does not send the menu request again.
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showShort(mContext, "需要重试请求");
			}
		});
		return relativeLayout;
	}

	@Override
	protected void implListener() {
		super.implListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter returns null for the header (position 0) and the sign-out row (last
				// position), so taps on those rows do nothing here.
				GetMainDefault.GetMainDefaultMenuList item = (GetMainDefault.GetMainDefaultMenuList) parent
						.getItemAtPosition(position);
				if (item != null) {
					if ("clearcache".equals(item.getUrlpageid())) {
						// The negative button has the confirm label and runs cleanCache; the
						// positive button only closes the dialog.
						new CustomDialog.Builder(mContext)
								.setTitle("温馨提示:")
								.setMessage("确定要清理缓存吗?")
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												cleanCache();
												dialog.dismiss();
											}
										})
								.setPositiveButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					} else if ("updateversion".equals(item.getUrlpageid())) {
						// 版本更新
						checkUpdate();
					} else {
						// Any other entry is routed by its page id, key, url and title; when
						// getStartIntent yields null, nothing is launched.
						Intent intent = HappyChildApplication.getStartIntent(mContext,item.getUrlpageid(),
								item.getUrlpkid(), item.getUrl(),item.getTitle());
						if (intent != null) {
							mContext.startActivity(intent);
						}
					}
				}
			}

			// Assumes a login bean with at least one user-info entry; that user's username is
			// passed to the update check.
			private void checkUpdate() {
				UserLogin userLogin = HappyChildApplication.getmUserLoginBean();
				UserLogin.UserLoginUserInfo userInfo = userLogin.getResult()
						.getUserinfo().get(0);

				UpdateChecker.checkForDialog(mContext, userInfo.getUsername());

			}
		});
	}

	/**
	 * Clears Glide's memory cache on the calling thread and does the slower work on a new thread,
	 * because Glide needs clearMemory on the main thread and clearDiskCache off it.
	 */
	private void cleanCache() {
		Utils.startProgressDialog(mContext, "正在清理缓存...", false);
		Glide.get(mContext).clearMemory();
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(mContext).clearDiskCache();
				// Overwrites the stored login record list with an empty JSON array instead of
				// removing the key.
				ACache.get(mContext).put("userLoginRecord", new JSONArray());
				DataCleanManager.clearWebViewCache(mContext);
				Utils.stopProgressDialog();
				// The activity is taken before the thread starts, so finishing the clear after
				// leaving the screen still has one to post to.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The toast is posted back to the UI thread because this code runs on the
						// worker thread.
						ToastUtils.showShort(mContext, "清理成功");
					}
				});
			}
		}).start();

	}

	@Override
	protected void lazyLoad() {
		// Without a login bean, no request is made and the list stays on its empty state.
		UserLogin userLogin = HappyChildApplication.getmUserLoginBean();
		if (userLogin != null) {
			UserLogin.UserLoginUserInfo userInfo = userLogin.getResult().getUserinfo()
					.get(0);
			getMainDefault(userInfo.getToken(), "mydefault");
		}
	}

	/**
	 * Sends the token, the menu type, the platform, the OS version, the device id and the screen
	 * width and height rates (each at factor 1, as strings) to the "Getmefault" action.
	 */
	private void getMainDefault(String mtoken, String type) {
		RxNet.request(
				mContext,
				RxNet.registerApiService(API.class).getmefault(
						"Getmefault",
						mtoken,
						type,
						"android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1f) + "",
						DensityUtils.getHeightRate(mContext, 1f) + ""),
				new Subscriber<GetMainDefault>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Utils.stopProgressDialog();
						// A failed request switches the overlay to its error view.
						mEmptyLayout.showError();
					}

					@Override
					public void onNext(GetMainDefault gmd) {
						Utils.stopProgressDialog();
						// The data is shown only if RxNet.processResult accepts the return code
						// and message.
						if (RxNet.processResult(gmd.getRet_code(),
								gmd.getErr_msg())) {
							// 手动添加在线支付按钮
							GetMainDefault.GetMainDefaultMenuList data = new GetMainDefault.GetMainDefaultMenuList();
							// The icon value "211" tells getView to load the local pay icon
							// instead of fetching a URL.
							data.setIcourl("211");
							data.setTitle("在线支付");
							data.setUrlpageid("memberpaylsls");
							// Inserts the pay entry at index 1, just after the first server entry,
							// so the list must already hold at least one entry.
							gmd.getResult().getRolememu2list().add(1, data);
							adapter.setData(gmd.getResult());
							// the old home host (MainActivity.notifySelected(rolememu1list)) is not in this version
						}
					}
				});

	}

	/**
	 * Maps list positions to data: for n menu entries there are n + 2 rows, for example 4 entries
	 * give 6 rows, with the header at 0, entries at 1 to 4 (entry = position − 1) and the sign-out
	 * row at 5.
	 */
	public class HomeMineAdapter extends BaseAdapter {
		public static final int HOME_HEAD = 1;
		public static final int HOME_ITEM = 2;
		public static final int HOME_OUTLOGIN = 3;

		/**
		 * Null until the first successful response; getItem and getItemViewType read it without a
		 * null check, and the list calls them only when getCount is above zero.
		 */
		private GetMainDefault.GetMainDefaultResult data;

		public HomeMineAdapter(Context mContext) {
			super(mContext);
		}

		public GetMainDefault.GetMainDefaultResult getData() {
			return data;
		}

		public void setData(GetMainDefault.GetMainDefaultResult data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (data == null) {
				return 0;
			}
			return data.getRolememu2list().size() + 2;
		}

		@Override
		public GetMainDefault.GetMainDefaultMenuList getItem(int position) {
			if (position == 0) {
				return null;
			}
			if (position == data.getRolememu2list().size() + 1) {
				return null;
			}
			return data.getRolememu2list().get(position - 1);
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return HOME_HEAD;
			} else if (position == data.getRolememu2list().size() + 1) {
				return HOME_OUTLOGIN;
			}
			return HOME_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// getItemViewType returns 1, 2 or 3, and ListView requires each type to be below this
			// count.
			return super.getViewTypeCount() + 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only for the same row type, so a new view is built just
			// when none is offered.
			if (convertView == null) {
				if (getItemViewType(position) == HOME_HEAD) {
					convertView = generateHead();
				} else if (getItemViewType(position) == HOME_ITEM) {
					convertView = generateItemList();
				} else {
					convertView = generateOutLogin();
				}
			}
			// After building or reusing the view, its content is bound on every call; the sign-out
			// row has nothing to bind.
			if (getItemViewType(position) == HOME_HEAD) {
				// 头部
				ImageView imgView_photo = (ImageView) convertView
						.findViewById(37897520);
				Glide.with(mContext)
						.load(data.getUserinfo().get(0).getPhoto())
						.placeholder(com.bralazo.child.R.drawable.ic_loading)
						.crossFade().into(imgView_photo);

				TextView tv_username = (TextView) convertView
						.findViewById(37897521);
				tv_username.setText(data.getUserinfo().get(0).getUsername());

				TextView tv_content = (TextView) convertView
						.findViewById(37897522);
				// Joins the name and the member title with no separator.
				tv_content.setText(data.getUserinfo().get(0).getName()
						+ data.getUserinfo().get(0).getMembertitle());
			} else if (getItemViewType(position) == HOME_ITEM) {
				TextView tv_title = (TextView) convertView
						.findViewById(LayoutSuperMan.ID_FIRST);
				TextView tv_content = (TextView) convertView
						.findViewById(LayoutSuperMan.ID_SECOND);
				ImageView iv_icon =  (ImageView) convertView
						.findViewById(LayoutSuperMan.ID_ICON);
				GetMainDefault.GetMainDefaultMenuList item = data.getRolememu2list().get(
						position - 1);
				tv_title.setText(item.getTitle());
				// 版本更新
				if("版本更新".equals(item.getTitle())){
					String mVersionName = HappyChildApplication.getVersionName(mContext);
					tv_content.setText("v"+mVersionName);
				}else{
					tv_content.setText("");
				}
				// Matches the icon value set on the pay entry that the menu response inserts;
				// calls equals on the icon, so every entry needs a non-null icon value.
				if(item.getIcourl().equals("211")){
					Glide.with(mContext)
					.load(R.drawable.zxzfc_icon)
					.placeholder(com.bralazo.child.R.drawable.ic_loading)
					.crossFade().into(iv_icon);
				}else{
					Glide.with(mContext)
					.load(item.getIcourl())
					.placeholder(com.bralazo.child.R.drawable.ic_loading)
					.crossFade().into(iv_icon);
				}
				

			}
			return convertView;
		}

		/**
		 * Builds the sign-out row; its own click listener opens the confirmation dialog, so
		 * logging out does not go through the list's item click.
		 */
		private LinearLayout generateOutLogin() {
			LinearLayout linearLayout = man.getLinearLayout(mContext,
					LinearLayout.VERTICAL, 0, 3);
			linearLayout.setBackgroundColor(0x9fffffff);
			linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new CustomDialog.Builder(mContext).setTitle("系统提示")
					.setMessage("确定要退出登录吗?")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							requestLogou();
							dialog.dismiss();
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
						}
					}).create().show();
				}
			});

			man.setPadding(linearLayout, mContext, 10, 0, 10, 0);
			linearLayout.setLayoutParams(man.getAbsListViewLayout(-1, -2));
			TextView tv = man.getTextView(
					mContext,
					18f,
					0xffdc352e,
					0,
					man.getLinearLayoutLayoutParams(mContext, -1,
							DensityUtils.dp2px(mContext, 45), 0, 0, 0, 0, 0,
							0));
			tv.setGravity(Gravity.CENTER);
			tv.setText("退出当前账号");
			linearLayout.addView(tv);
			return linearLayout;
		}

		private LinearLayout generateItemList() {
			LinearLayout linearLayout = man.getLinearLayout(mContext,
					LinearLayout.VERTICAL, 0, 3);
			linearLayout.setBackgroundColor(0x9fffffff);
			man.setPadding(linearLayout, mContext, 10, 5, 10, 5);
			linearLayout.setLayoutParams(man.getAbsListViewLayout(-1, -2));

			// The text "最新版本" and the error icon are placeholders; getView replaces the title, the
			// content text and the icon through the LayoutSuperMan ids.
			View itemImageAndTextItem = man.getItemImageAndTextItem(mContext,
					com.bralazo.child.R.drawable.ic_error, 10, 10, 10, 10,
					DensityUtils.dp2px(mContext, 15),
					DensityUtils.dp2px(mContext, 15), 0, 3, 10, "最新版本",
					0xff333333, 0, "", 0xff333333, 0, true, 0, 10, false, 0, 0,
					0);
			itemImageAndTextItem.setBackgroundColor(android.R.color.transparent);
			linearLayout.addView(itemImageAndTextItem);

			return linearLayout;
		}

		/**
		 * Builds the header: a full-width image view 15% of the screen width plus 20dp tall, and
		 * over it a row holding a square photo 15% of the screen width wide and a text column that
		 * takes the remaining width through weight 1.
		 */
		private RelativeLayout generateHead() {
			RelativeLayout ralativeLayout = man.getRelativeLayout(mContext, 0,
					0);
			ralativeLayout.setLayoutParams(man.getAbsListViewLayout(-1, -2));
			ralativeLayout.setBackgroundColor(0x9fffffff);

			ImageView imgView = new ImageView(mContext);
			imgView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1,
					DensityUtils.getWidthRate(mContext, 0.15f)
							+ DensityUtils.dp2px(mContext, 20), 10, 10, 10, 10,
					null));
			ralativeLayout.addView(imgView);

			LinearLayout linearLayout = man.getLinearLayout(mContext,
					LinearLayout.HORIZONTAL, 0, 3);
			man.setPadding(linearLayout, mContext, 20, 10, 20, 10);
			linearLayout.setBackgroundColor(android.R.color.transparent);
			linearLayout.setLayoutParams(man.getAbsListViewLayout(-1, -2));
			ImageView imgView_photo = new ImageView(mContext);
			imgView_photo.setId(37897520);

			imgView_photo.setLayoutParams(man.getLinearLayoutLayoutParams(
					mContext,
					DensityUtils.getWidthRate(mContext, 0.15f),
					DensityUtils.getWidthRate(mContext, 0.15f), 0, 0, 0, 10, 0,
					0));
			imgView_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView_photo.setImageResource(com.bralazo.child.R.drawable.ic_loading);
			linearLayout.addView(imgView_photo);

			LinearLayout layout_center = man.getLinearLayout(mContext,
					LinearLayout.VERTICAL, 0);
			layout_center.setLayoutParams(man.getLinearLayoutLayoutParams(
					mContext, 0, -1, 1, 0, 0, 0, 0, 0));
			layout_center.setBackgroundColor(android.R.color.transparent);
			generateCenterLayout(layout_center);
			linearLayout.addView(layout_center);

			ralativeLayout.addView(linearLayout);
			return ralativeLayout;
		}

		/**
		 * The two placeholder texts get the literal ids that getView looks up for the username and
		 * the name plus member title.
		 */
		private void generateCenterLayout(LinearLayout layout_center) {
			TextView tv = man.getTextView(mContext, 16, 0xff333333, 0, null);
			tv.setId(37897521);
			man.setSingle(tv, 1, TextUtils.TruncateAt.END);
			tv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, 0,
					1, 0, 0, 0, 0, 0));
			tv.setText("账号: 张三");
			layout_center.addView(tv);
			LinearLayout ll = man.getLinearLayout(mContext,
					LinearLayout.HORIZONTAL, 0);
			ll.setBackgroundColor(android.R.color.transparent);

			tv = man.getTextView(mContext, 16, 0xff333333, 0, null);
			tv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, -2,
					1, 0, 0, 0, 0, 0));
			tv.setId(37897522);
			tv.setText("会员(已缴纳费用)");
			ll.addView(tv);

			layout_center.addView(ll);

		}
	}

	/**
	 * Local login state is cleared only after the server accepts the "Userexit" call; on error the
	 * user stays logged in and only the progress dialog is closed.
	 */
	private void userLogout(String mtoken) {
		RxNet.request(
				mContext,
				RxNet.registerApiService(API.class).userLogout(
						"Userexit",
						mtoken,
						"android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1f) + "",
						DensityUtils.getHeightRate(mContext, 1f) + ""),
				new Subscriber<Base>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Utils.stopProgressDialog();
					}

					@Override
					public void onNext(Base base) {
						Utils.stopProgressDialog();
						if (RxNet.processResult(base.getRet_code(),
								base.getErr_msg())) {
							// Turns off auto-login, drops the cached login, sets an empty JPush
							// alias and clears the in-memory bean before opening LoginActivity and
							// finishing the current activity.
							ACache.get(mContext).put("autoLogin",false);
							ACache.get(mContext).remove("userlogin");
							// 调用JPush API设置Alias
							JPushInterface.setAlias(mContext, "",null);
							HappyChildApplication.setUserLoginBean(null);
							Intent intent = new Intent(mContext, LoginActivity.class);
							getActivity().finish();
							startActivity(intent);
						}
					}
				});

	}

	/**
	 * Does nothing when there is no login bean; otherwise sends the first user-info entry's token.
	 */
	private void requestLogou() {
		UserLogin userLogin = HappyChildApplication.getmUserLoginBean();
		if (userLogin != null) {
			UserLogin.UserLoginUserInfo userInfo = userLogin.getResult().getUserinfo()
					.get(0);
			userLogout(userInfo.getToken());
		}
	}
}
