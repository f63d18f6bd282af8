/*
 * Shows a received list and a sent list as two fragments stacked in one container, switched by two
 * tab buttons in the toolbar centre, each tab carrying a badge count. The intent extra "urlpageid"
 * picks the tab shown first: "msgshoulist" selects the received list, and any other value selects
 * the sent list. Every handler fetches the fragments by position 0 and 1 in the fragment manager,
 * so the order in which initFragment adds them matters. Each fragment's "isShow" argument records
 * which one is visible, and onResumeFragments uses it to make only that fragment reset and reload.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.MsgTrans;
import com.bralazo.child.homefragment.msg.MsgReceivedFragment;
import com.bralazo.child.homefragment.msg.MsgSendedFragment;
import com.bralazo.child.utils.TransUtils;
import com.jauker.widget.BadgeView;
import com.talnovel.base.BaseActivity;
import com.talnovel.cache.ACache;
import com.talnovel.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager mFragmentManager;
	/**
	 * The initial value is replaced in getContentView by the intent extra. If the extra is absent,
	 * the field becomes null and the sent tab is chosen.
	 */
	private String urlpageid="msgshoulist";
	/**
	 * Only ever assigned here. It is passed in each fragment's arguments and in the "msgedit"
	 * start intent.
	 */
	private String urlpkid="";
	/**
	 * Set in generateToolsCenter. setShowBadgeView and setSendBadgeView can only be called after
	 * that.
	 */
	private  BadgeView shouBadgeView,sendBadgeView;
	private TextView tv_common,tv_collection;


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View getContentView(Bundle savedInstanceState) {
		ACache.get(mContext).put("isShow", "yes");
		// Must run before generateToolsCenter and initFragment, because both read urlpageid to
		// pick the selected tab.
		urlpageid=getIntent().getStringExtra("urlpageid");
		getTools_center().removeAllViews();
		generateToolsCenter(getTools_center());
		toolbar_back.setOnClickListener(this);
		getToolbar_right_image().setVisibility(View.VISIBLE);
		getToolbar_right_image().setImageResource(R.drawable.arc_baseinfo_edit);
		getToolbar_right_image().setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 23), DensityUtils.dp2px(mContext, 23), 0, 0, 0, 20, 0, Gravity.CENTER_HORIZONTAL));
		getToolbar_right_image().setOnClickListener(this);
		RelativeLayout head = man.getRelativeLayout(mContext, 0, 0);
		getBaseBG().setBackgroundColor(0xFFFDE6D6);
		// A fixed id lets both fragments be added to this container by id, and lets restored
		// fragments find it again.
		head.setId(37897625);
		head.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -1, 0, 0, 0, 0, 0, Gravity.CENTER));
		initFragment(head, savedInstanceState);
		return head;
	}

	/**
	 * On first creation this builds both fragments with fresh argument bundles. On recreation it
	 * takes them from the saved state and updates the existing bundles in place.
	 */
	private void initFragment(RelativeLayout head,
							  Bundle savedInstanceState) {
		mFragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			MsgReceivedFragment mReceivedFragment = new MsgReceivedFragment();
			MsgSendedFragment mSendedFragment = new MsgSendedFragment();
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			// The received fragment is added first and the sent one second. That order makes them
			// getFragments() indexes 0 and 1, which onClick, onResumeFragments and
			// onSaveInstanceState rely on.
			ft.add(head.getId(), mReceivedFragment, "common");
			ft.add(head.getId(), mSendedFragment, "collection");
			if("msgshoulist".equals(urlpageid)){
				mReceivedFragment.setArguments(show(true));
				mSendedFragment.setArguments(show(false));
				ft.show(mReceivedFragment);
				ft.hide(mSendedFragment);
				ft.commit();
			}else{
				mReceivedFragment.setArguments(show(false));
				mSendedFragment.setArguments(show(true));
				ft.show(mSendedFragment);
				ft.hide(mReceivedFragment);
				ft.commit();
			}


		} else {
			// These keys match the ones written in onSaveInstanceState.
			MsgReceivedFragment mReceivedFragment = (MsgReceivedFragment) mFragmentManager.getFragment(savedInstanceState, "common");
			MsgSendedFragment mSendedFragment = (MsgSendedFragment) mFragmentManager.getFragment(savedInstanceState, "collection");

			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if("msgshoulist".equals(urlpageid)){
				mReceivedFragment.getArguments().putBoolean("isShow", true);
				mSendedFragment.getArguments().putBoolean("isShow",false);
				ft.show(mReceivedFragment);
				ft.hide(mSendedFragment);
				ft.commit();
			}else{
				mReceivedFragment.getArguments().putBoolean("isShow", false);
				mSendedFragment.getArguments().putBoolean("isShow",true);
				ft.show(mSendedFragment);
				ft.hide(mReceivedFragment);
				ft.commit();
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves fragment positions 0 and 1 under the same tags that initFragment reads back.
		mFragmentManager.putFragment(outState, "common",
				mFragmentManager.getFragments().get(0));
		mFragmentManager.putFragment(outState, "collection",
				mFragmentManager.getFragments().get(1));
	}
	/**
	 * Returns a layout holding a text view with id 0x242450 and a badge with id 0x242451. The
	 * badge is aligned to rightOfId, which the caller assigns to the text view afterwards. Padding
	 * narrows as the title grows: a 3-character title like "收件箱" gets 13 horizontally.
	 */
	private View generateActionButton(String title,String msgcount, int rightOfId) {

		RelativeLayout rl = man.getRelativeLayout(mContext, 0, 0);
		TextView tv = man.getTextView(mContext, 0, 0xFFD0F486, 0, null);
		tv.setTextColor(man.getSelectColorStateList(mContext, 0xFF4AAACA,0xFFD0F486));
		tv.setLayoutParams(man.getRelativeLayoutLayoutParams(-2, -2, 0, 0, 0, 0, null));
		tv.setText(title);
		tv.setId(0x242450);
		if (title.length() <= 3) {
			man.setPadding(tv, mContext, 13, 3, 13, 3);
		} else if(title.length() <= 4){
			man.setPadding(tv, mContext, 7, 3, 7, 3);
		}else{
			man.setPadding(tv, mContext, 5, 3, 5, 3);
		}
		rl.addView(tv);

		BadgeView badge = new BadgeView(mContext);
		Map<Integer, Integer> rules = new HashMap<Integer, Integer>();
		rules.put(rightOfId, RelativeLayout.ALIGN_RIGHT);
		badge.setLayoutParams(man.getRelativeLayoutLayoutParams(-2, -2, 0, 0, 0,
				0, rules));
		badge.setId(0x242451);
		// An empty count shows 0. A non-numeric string makes Integer.parseInt throw
		// NumberFormatException.
		if (TextUtils.isEmpty(msgcount)) {
			badge.setBadgeCount(0);
		}else{
			badge.setBadgeCount(Integer.parseInt(msgcount));
		}
		rl.addView(badge);
		return rl;

	}
	/**
	 * Same parsing rule as generateActionButton: empty shows 0, and non-numeric text throws.
	 */
	public void setShowBadgeView( String count) {

		if (TextUtils.isEmpty(count)) {
			shouBadgeView.setBadgeCount(0);
		}else{
			shouBadgeView.setBadgeCount(Integer.parseInt(count));

		}
	}
	public void setSendBadgeView( String count) {
		if (TextUtils.isEmpty(count)) {
			sendBadgeView.setBadgeCount(0);
		} else {
			sendBadgeView.setBadgeCount(Integer.parseInt(count));
		}

	}
	private void generateToolsCenter(LinearLayout ll) {

		View common = generateActionButton("收件箱","0",37897504);
		shouBadgeView = (BadgeView) common.findViewById(0x242451);
		tv_common=(TextView) common.findViewById(0x242450);
		// Both buttons use the same inner ids, so each text view gets its own id here. That id
		// matches the badge's alignment rule and the onClick switch cases.
		tv_common.setId(37897504);
		tv_common.setBackgroundDrawable(getDrawable(DensityUtils.dp2px(mContext, 5),0,DensityUtils.dp2px(mContext, 5),0,
                DensityUtils.dp2px(mContext, 5),0,DensityUtils.dp2px(mContext, 5),0));
		tv_common.setOnClickListener(this);
		ll.addView(common);
		// The tab of the intent's urlpageid starts selected, as the fragment shown on first creation.
		tv_common.setSelected("msgshoulist".equals(urlpageid));
		View collection = generateActionButton("发件箱","0", 37897505);
		tv_collection=(TextView) collection.findViewById(0x242450);
		sendBadgeView = (BadgeView) collection.findViewById(0x242451);
		tv_collection.setId(37897505);
		// Set to the opposite of the received tab, so exactly one tab starts selected.
		tv_collection.setSelected(!tv_common.isSelected());
		tv_collection.setBackgroundDrawable(getDrawable(0,DensityUtils.dp2px(mContext, 5),0,DensityUtils.dp2px(mContext, 5),
                0,DensityUtils.dp2px(mContext, 5),0,DensityUtils.dp2px(mContext, 5)));
		tv_collection.setOnClickListener(this);
		ll.addView(collection);
	}


	/**
	 * The first four values form one rectangle's corner array and the last four form the other's,
	 * each value doubled. The received tab passes 5dp in the first and third slots of each group,
	 * and the sent tab in the second and fourth.
	 */
	private Drawable getDrawable(int dp1, int dp2, int dp3, int dp4, int dp5,
								 int dp6, int dp7, int dp8){
		int basiColor = 0xFFD0F486;
		int basiColorSelected = 0xFF0193DE;
		return man.getSelectDrawable(mContext, man.generateGradientDrawableRectangle(basiColor, new float[]{dp5,dp5,dp6,dp6,dp8,dp8,dp7,dp7}, DensityUtils.dp2px(mContext, 0.8f), basiColorSelected), man.generateGradientDrawableRectangle(basiColorSelected, new float[]{dp1,dp1,dp2,dp2,dp4,dp4,dp3,dp3}, DensityUtils.dp2px(mContext, 0.8f), basiColorSelected));

	}

	@Override
	public void onClick(View v) {
		// These casts depend on the add order in initFragment, which a restore keeps because both
		// fragments come back from the saved state.
		MsgReceivedFragment CommonFragment = (MsgReceivedFragment) mFragmentManager
				.getFragments().get(0);
		MsgSendedFragment CollectionFragment = (MsgSendedFragment) mFragmentManager
				.getFragments().get(1);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		switch (v.getId()) {
		case 37897504: {
			// The list is requested only when switching from the other tab. Tapping the tab that
			// is already selected does not reload.
			if(!tv_common.isSelected()){
				CommonFragment.requestMsgShowlist();
			}

			if (!v.isSelected()) {
				v.setSelected(true);
				tv_collection.setSelected(false);
			}
			// The flags are updated so that onResumeFragments refreshes the fragment now visible.
			CommonFragment.getArguments().putBoolean("isShow", true);
			CollectionFragment.getArguments().putBoolean("isShow", false);
			ft.hide(CollectionFragment);
			ft.show(CommonFragment);
		}
			break;
		case 37897505: {
			if(!tv_collection.isSelected()){
				CollectionFragment.requestMsgShowlist();
			}
			if (!v.isSelected()) {
				v.setSelected(true);
				tv_common.setSelected(false);
			}
			CommonFragment.getArguments().putBoolean("isShow", false);
			CollectionFragment.getArguments().putBoolean("isShow", true);
			ft.hide(CommonFragment);
			ft.show(CollectionFragment);
		}
			break;

		// Toolbar clicks also end at the commit below, with an empty transaction.
		case R.id.toolbar_right_image:	
			Intent intent = HappyChildApplication.getStartIntent(mContext, "msgedit", urlpkid, "","");
			if(intent!=null){
				startActivity(intent);
			}
			break;
		case R.id.toolbar_back:
			finish();
			break;
		default:
			break;
		}
		ft.commit();
	}

	/**
	 * Builds a fresh argument bundle holding the visibility flag and urlpkid.
	 */
	private Bundle show(boolean isShow) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShow", isShow);
		bundle.putString("urlpkid", urlpkid);
		return bundle;
	}
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// A MsgTrans left in TransUtils overrides the current tab. It is released once applied, so
		// it acts only once.
		MsgTrans msgCallBack = TransUtils.getMsgCallBack();
		MsgReceivedFragment CommonFragment = (MsgReceivedFragment) mFragmentManager
				.getFragments().get(0);
		MsgSendedFragment CollectionFragment = (MsgSendedFragment) mFragmentManager
				.getFragments().get(1);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (msgCallBack != null) {
			// Any other page id, including null, selects the sent tab.
			if ("msgshoulist".equals(msgCallBack.getUrlpageid())) {
				tv_common.setSelected(true);
				tv_collection.setSelected(false);
				CommonFragment.getArguments().putBoolean("isShow", true);
				CollectionFragment.getArguments().putBoolean("isShow", false);
				ft.hide(CollectionFragment);
				ft.show(CommonFragment);
				TransUtils.realseMsgCallBack();
				ft.commit();
			}else{
				tv_common.setSelected(false);
				tv_collection.setSelected(true);
				CommonFragment.getArguments().putBoolean("isShow", false);
				CollectionFragment.getArguments().putBoolean("isShow", true);
				ft.hide(CommonFragment);
				ft.show(CollectionFragment);
				TransUtils.realseMsgCallBack();
				ft.commit();
			}

		}
		// At most one fragment reloads: the one flagged visible, received checked first. Its
		// paging is reset before the request.
		if (CommonFragment != null && CollectionFragment != null) {
			if (CommonFragment.getArguments().getBoolean("isShow")) {

				CommonFragment.resetPage();
				CommonFragment.requestMsgShowlist();
			} else if (CollectionFragment.getArguments().getBoolean("isShow")) {

				CollectionFragment.resetPage();
				CollectionFragment.requestMsgShowlist();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	

}
