/*
 * Hosts the report list in a single fragment and builds the toolbar's row of report-type tabs.
 * getContentView creates a content container and commits a ReportListWaitedFragment into it by the
 * container's id. generateToolsCenter later turns a list of types into badged tabs; clicking a tab
 * resets the fragment to page 1 and reloads it for that type. The urlpkid extra is kept for those
 * reloads and is exposed through getUrlPkid.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.domain.ReportList.ReportListTypeList;
import com.bralazo.child.homefragment.report.ReportListWaitedFragment;
import com.jauker.widget.BadgeView;
import com.talnovel.base.BaseActivity;
import com.talnovel.cache.ACache;
import com.talnovel.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends BaseActivity implements OnClickListener {

	private ReportListWaitedFragment fragment;

	private FragmentManager mFragmentManager;

	private FragmentTransaction mFragmentTransaction;

	private RelativeLayout mRelativeLayout;

	/**
	 * Defaults to "reportlist", but getContentView replaces it with the "urlpageid" extra.
	 */
	private String urlpageid = "reportlist";
	private String urlpkid = "";
	/**
	 * Only stored and returned here; callers use isFirst and setFirst to read and write it.
	 */
	private boolean isFirst;

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean first) {
		this.isFirst = first;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View getContentView(Bundle savedInstanceState) {

		// Sets "isShow" to "yes" in the shared cache each time the screen is built.
		ACache.get(mContext).put("isShow", "yes");
		urlpkid = getIntent().getStringExtra("urlpkid");

		getTools_center().removeAllViews();
		toolbar_back.setOnClickListener(this);
		mRelativeLayout = man.getRelativeLayout(mContext, 0, 0);
		getBaseBG().setBackgroundColor(0xFFFDE6D6);
		// initFragment uses this id to find the container it fills, so the id must be set before
		// initFragment runs.
		mRelativeLayout.setId(37897625);
		mRelativeLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 0,
				0, 0, Gravity.CENTER));
		initFragment(0);
		urlpageid = getIntent().getStringExtra("urlpageid");
		return mRelativeLayout;
	}



	/**
	 * Each call creates a new fragment and replaces whatever the container held; the index
	 * argument does not change what is shown.
	 */
	private void initFragment(int index) {
		fragment = new ReportListWaitedFragment();
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(mRelativeLayout.getId(), fragment);
		mFragmentTransaction.commit();
	}

	/**
	 * Rebuilds the tabs from scratch, and corner rounding depends on position. With three tabs,
	 * the first gets 5dp rounding on its left corners, the last on its right corners, and the
	 * middle stays square; a single tab takes the first-tab branch. A tab whose isselect is 1 is
	 * drawn selected and becomes the fragment's type; if several are marked, the last one wins.
	 */
	public void generateToolsCenter(final List<ReportListTypeList> reportListTypeLists) {
		LinearLayout mLinearLayout = getTools_center();
		mLinearLayout.removeAllViews();
		for (int temp = 0; temp < reportListTypeLists.size(); temp++) {
			ReportListTypeList mTypeList = reportListTypeLists.get(temp);
			View mBbadgeView = generateActionButton(mTypeList.getTypename(),
					mTypeList.getUnreadcount());
			TextView mTextView = (TextView) mBbadgeView
					.findViewById(2368592);
			if (temp == 0) {
				mTextView.setBackgroundDrawable(getDrawable(DensityUtils.dp2px(mContext, 5), 0,
						DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0,
						DensityUtils.dp2px(mContext, 5), 0));
			} else if (temp == reportListTypeLists.size() - 1) {
				mTextView.setBackgroundDrawable(getDrawable(0,
						DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0,
						DensityUtils.dp2px(mContext, 5)));
			} else {
				mTextView.setBackgroundDrawable(getDrawable(0, 0, 0, 0, 0, 0, 0, 0));
			}
			mTextView.setTag(temp);
			final int index = temp;
			mTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag and the captured index both hold the tab's position. The first tab
					// reloads without urlpkid; every other tab passes it.
					int position = (Integer) v.getTag();
					fragment.setType(reportListTypeLists.get(position));
					fragment.setPage(1);
					if (index == 0) {
						fragment.requestInitlist();
					} else {
						fragment.requestInitlist(
								urlpkid);
					}
				}
			});
			if (mTypeList.getIsselect() == 1) {
				fragment.setType(reportListTypeLists.get(temp));
			}
			mTextView.setSelected(mTypeList.getIsselect() == 1 ? true : false);

			mLinearLayout.addView(mBbadgeView);
		}
	}

	/**
	 * Padding shrinks as the label gets longer: up to 3 characters gets 13dp sides, exactly 4 gets
	 * 7dp, and anything longer gets 5dp. The badge is aligned to the label's right edge. An empty
	 * unread count shows 0; otherwise the string is parsed, so "12" shows 12.
	 */
	private View generateActionButton(String text, String unreadCount) {
		RelativeLayout mRelativeLayout = man.getRelativeLayout(mContext, 0, 0);
		TextView mTextView = man.getTextView(mContext, 0, 0xFFD0F486, 0, null);
		mTextView.setTextColor(man.getSelectColorStateList(mContext, 0xFF4AAACA,
				0xFFD0F486));
		mTextView.setText(text);
		mTextView.setId(2368592);
		if (text.length() <= 3) {
			man.setPadding(mTextView, mContext, 13, 3, 13, 3);
		} else if (text.length() <= 4) {
			man.setPadding(mTextView, mContext, 7, 3, 7, 3);
		} else {
			man.setPadding(mTextView, mContext, 5, 3, 5, 3);
		}
		mRelativeLayout.addView(mTextView);

		BadgeView mBadgeView = new BadgeView(mContext);
		Map<Integer, Integer> rules = new HashMap<Integer, Integer>();
		rules.put(mTextView.getId(), RelativeLayout.ALIGN_RIGHT);
		mBadgeView
				.setLayoutParams(man.getRelativeLayoutLayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, rules));
		mBadgeView.setId(2368593);
		if (TextUtils.isEmpty(unreadCount)) {
			mBadgeView.setBadgeCount(0);
		} else {
			mBadgeView.setBadgeCount(Integer.parseInt(unreadCount));
		}
		mRelativeLayout.addView(mBadgeView);
		return mRelativeLayout;
	}

	/**
	 * 根据四个圆角生成不同的Drawable
	 *
	 * @param topLeftR
	 *            左上
	 * @param topRightR
	 *            右上
	 * @param bottomLeftR
	 *            左下
	 * @param bottomRightR
	 *            右下
	 * @param topLeftPress
	 *            左上
	 * @param topRightPress
	 *            右上
	 * @param bottomLeftPress
	 *            左下
	 * @param bottomRightPress
	 *            右下
	 */
	private Drawable getDrawable(int topLeftR, int topRightR, int bottomLeftR,
								 int bottomRightR, int topLeftPress, int topRightPress, int bottomLeftPress,
								 int bottomRightPress) {
		// Each radii array lists every corner twice, for x and y, in top-left, top-right,
		// bottom-right, bottom-left order, so the parameters are reordered to match. The "Press"
		// radii go to the first drawable and the plain ones to the second; each has its own fill
		// and the same 0.8dp border.
		return man.getSelectDrawable(
				mContext,
				man.generateGradientDrawableRectangle(
						0xFFD0F486,
						new float[] { topLeftPress, topLeftPress,
								topRightPress, topRightPress,
								bottomRightPress, bottomRightPress,
								bottomLeftPress, bottomLeftPress },
						DensityUtils.dp2px(mContext, 0.8F), 0xFF0193DE),
				man.generateGradientDrawableRectangle(0xFF0193DE, new float[] {
						topLeftR, topLeftR, topRightR, topRightR,
						bottomRightR, bottomRightR, bottomLeftR, bottomLeftR
				}, DensityUtils.dp2px(mContext, 0.8F), 0xFF0193DE));
	}

	@Override
	public void onClick(View v) {
		// Only the toolbar back button is handled, and it just finishes the activity.
		switch (v.getId()) {
		case R.id.toolbar_back:
			finish();
			break;
		}
	}

	public String getUrlPkid() {
		return urlpkid;
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
