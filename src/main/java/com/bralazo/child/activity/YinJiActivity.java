/*
 * Shows one of two stacked fragments, a public area list and a personal collection list, switched
 * by two toggle labels placed in the toolbar centre. Both fragments are added to a single
 * RelativeLayout container, common first, and are afterwards fetched by index 0 and 1 from the
 * FragmentManager, so that add order must be kept. Each fragment's arguments bundle holds an
 * "isShow" boolean as the shared record of which one is visible. It is set when the fragments are
 * created, flipped on every tab switch, and read in onResumeFragments to pick which list to reload
 * and in onBackPressed to pick which popup to close. The intent extra "urlpageid" picks the
 * starting tab, and a pending TransUtils callback can switch tabs when the screen resumes.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.YinJiCallBack;
import com.bralazo.child.homefragment.yinji.YinjiCollectionFragment;
import com.bralazo.child.homefragment.yinji.YinjiCommonFragment;
import com.bralazo.child.utils.TransUtils;
import com.talnovel.base.BaseActivity;
import com.talnovel.cache.ACache;
import com.talnovel.utils.DensityUtils;

/**
 * 印迹
 */

public class YinJiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initFragment and then used by save, click, resume and back handling to look up the
     * two fragments.
     */
    private FragmentManager mFragmentManager;
    /**
     * The selected state of these two labels drives their text colour and background, and exactly
     * one is marked selected at a time.
     */
    private TextView tv_common;
    private TextView tv_collection;
    /**
     * Replaced in getContentView by the intent extra. Only "yinjipubliclist" selects the public
     * area; any other value, including a missing extra (null), selects the collection.
     */
    private String urlpageid="yinjipubliclist";//默认显示公共区
    /**
     * Not reassigned in this class, so each fragment's bundle receives an empty string under
     * "urlpkid".
     */
    private String urlpkid="";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View getContentView(Bundle savedInstanceState) {
        ACache.get(mContext).put("isShow","yes");
        urlpageid = getIntent().getStringExtra("urlpageid");
        // The toolbar centre is cleared before the two labels are added, so only these labels
        // appear there.
        getTools_center().removeAllViews();
        generateToolsCenter(getTools_center());
          toolbar_back.setOnClickListener(this);
        getToolbar_right_image().setVisibility(View.VISIBLE);
        getToolbar_right_image().setImageResource(R.drawable.yinji_xiangji);
        // The right toolbar image is shown 27dp square with a 20dp margin; tapping it opens
        // YinjiPublishActivity through onClick.
        getToolbar_right_image().setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext,27), DensityUtils.dp2px(mContext,27), 0, 0, 0, 20, 0, Gravity.CENTER_HORIZONTAL));
        getToolbar_right_image().setOnClickListener(this);
        RelativeLayout mFrameLayoutTop = man.getRelativeLayout(mContext, Gravity.NO_GRAVITY, 0);
        getBaseBG().setBackgroundColor(0xfffde6d6);
        // Fragment transactions attach fragments to a container by view id, so the container needs
        // an id before initFragment runs.
        mFrameLayoutTop.setId(0x02424599);
        mFrameLayoutTop.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, Gravity.CENTER));
        initFragment(mFrameLayoutTop,savedInstanceState);
        return mFrameLayoutTop;
    }

    /**
     * 初始化fragment
     */

    private void initFragment(RelativeLayout relativeLayout,Bundle savedInstanceState){
        mFragmentManager = getSupportFragmentManager();
        // On a fresh start, both fragments are created and added in one transaction, common before
        // collection, which gives the index 0 and 1 order used everywhere else. Their arguments
        // are set before the commit.
        if(savedInstanceState==null){
            YinjiCommonFragment yinjiCommonFragment = new YinjiCommonFragment();
            YinjiCollectionFragment yinjiCollectionFragment = new YinjiCollectionFragment();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(relativeLayout.getId(),yinjiCommonFragment,"common");
            fragmentTransaction.add(relativeLayout.getId(),yinjiCollectionFragment,"collection");
            if("yinjipubliclist".equals(urlpageid)){
                yinjiCommonFragment.setArguments(isShow(true));
                yinjiCollectionFragment.setArguments(isShow(false));
                fragmentTransaction.show(yinjiCommonFragment);
                fragmentTransaction.hide(yinjiCollectionFragment);
                fragmentTransaction.commit();
            }else{
                yinjiCommonFragment.setArguments(isShow(false));
                yinjiCollectionFragment.setArguments(isShow(true));
                fragmentTransaction.show(yinjiCollectionFragment);
                fragmentTransaction.hide(yinjiCommonFragment);
                fragmentTransaction.commit();
            }
        }else{
            // On recreation, the instances stored by onSaveInstanceState under "common" and
            // "collection" are fetched. Their existing argument bundles are edited in place
            // instead of being replaced.
            YinjiCommonFragment yinjiCommonFragment= (YinjiCommonFragment) mFragmentManager.getFragment(savedInstanceState,"common");
            YinjiCollectionFragment yinjiCollectionFragment= (YinjiCollectionFragment) mFragmentManager.getFragment(savedInstanceState,"collection");
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            if("yinjipubliclist".equals(urlpageid)){
                yinjiCommonFragment.getArguments().putBoolean("isShow",true);
                yinjiCollectionFragment.getArguments().putBoolean("isShow", false);
                fragmentTransaction.show(yinjiCommonFragment);
                fragmentTransaction.hide(yinjiCollectionFragment);
                fragmentTransaction.commit();
            }else{
                yinjiCommonFragment.getArguments().putBoolean("isShow",false);
                yinjiCollectionFragment.getArguments().putBoolean("isShow", true);
                fragmentTransaction.show(yinjiCollectionFragment);
                fragmentTransaction.hide(yinjiCommonFragment);
                fragmentTransaction.commit();
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fragments at indexes 0 and 1 under the keys that initFragment reads back on
        // recreation.
        mFragmentManager.putFragment(outState, "common", mFragmentManager.getFragments().get(0));
        mFragmentManager.putFragment(outState, "collection", mFragmentManager.getFragments().get(1));
    }

    private void  generateToolsCenter(LinearLayout mLinearParentTop){
        // The text colour is a state list that changes between the two colours with the label's
        // selected state.
        tv_common = man.getTextView(mContext, 0.0f, 0xffd0f486, Gravity.NO_GRAVITY, null);
        tv_common.setTextColor(man.getSelectColorStateList(mContext,0xff4aaaca,0xffd0f486));
        String name="公共区";
       // When a user is logged in, the label uses the public list name from the first userinfo
       // entry; otherwise it keeps the default.
       if(HappyChildApplication.getmUserLoginBean()!=null){
           name = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getYinjipubliclistname();
       }
        tv_common.setText(name);
        tv_common.setOnClickListener(this);
        tv_common.setId(0x02424520);
        man.setPadding(tv_common, mContext, 15, 5, 15, 5);
        // The common label gets 5dp radii on its left corners only and the collection label on its
        // right corners only, so together they form one segmented pill.
        tv_common.setBackgroundDrawable(getDrawable(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0));
        mLinearParentTop.addView(tv_common);

        tv_collection = man.getTextView(mContext, 0.0f, 0xff47a8ce, Gravity.NO_GRAVITY, null);
        tv_collection.setId(0x02424521);
        tv_collection.setBackgroundDrawable(getDrawable(0, DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5)));
        tv_collection.setText("个人收藏");
        tv_collection.setOnClickListener(this);
        tv_collection.setTextColor(man.getSelectColorStateList(mContext, 0xff4aaaca, 0xffd0f486));
        man.setPadding(tv_collection, mContext, 8, 5, 8, 5);
        mLinearParentTop.addView(tv_collection);
        // The initial label selection matches the fragment that initFragment shows.
        if("yinjipubliclist".equals(urlpageid)){
            tv_common.setSelected(true);
        }else{
            tv_collection.setSelected(true);
        }
    }

    /**
     * Builds a selectable background from two rectangles, filled 0xffd0f486 and 0xff0193de, both
     * outlined in 0xff0193de at 0.8dp. Each corner value is repeated because the radii array takes
     * x and y pairs in the order top-left, top-right, bottom-right, bottom-left; firstTopLeft=5dp
     * gives the first two entries 5dp.
     */
    private Drawable getDrawable(int secondTopLeft,int secondTopRight,int secondBottomLeft,int secondBottomRight,int firstTopLeft,int firstTopRight,int firstBottomLeft,int firstBottomRight){
        return man.getSelectDrawable(mContext,man.generateGradientDrawableRectangle(0xffd0f486,new float[]{firstTopLeft,firstTopLeft,firstTopRight,firstTopRight,firstBottomRight,firstBottomRight,firstBottomLeft,firstBottomLeft},DensityUtils.dp2px(mContext,0.8f),0xff0193de),man.generateGradientDrawableRectangle(0xff0193de,new float[]{secondTopLeft,secondTopLeft,secondTopRight,secondTopRight,secondBottomRight,secondBottomRight,secondBottomLeft,secondBottomLeft},DensityUtils.dp2px(mContext,0.8f),0xff0193de));
    }

    @Override
    public void onClick(View v) {
        // Lookup by index depends on the add order in initFragment: index 0 is common and index 1
        // is collection.
        YinjiCommonFragment fragment = (YinjiCommonFragment) mFragmentManager.getFragments().get(0);
        YinjiCollectionFragment fragment1 = (YinjiCollectionFragment) mFragmentManager.getFragments().get(1);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_image:
                startActivity(new Intent(mContext, YinjiPublishActivity.class));
                break;
            // Selects the common label and clears the other, marks the common fragment as visible
            // in both bundles, and swaps which fragment is hidden.
            case 0x02424520:
                tv_common.isSelected();
                if(!v.isSelected()){
                    v.setSelected(true);
                    tv_collection.setSelected(false);
                }
                fragment.getArguments().putBoolean("isShow",true);
                fragment1.getArguments().putBoolean("isShow",false);
                fragmentTransaction.hide(fragment1);
                fragmentTransaction.show(fragment);
                break;
            // The mirror of the common case: the collection becomes selected and visible and the
            // common fragment is hidden.
            case 0x02424521:
                tv_collection.isSelected();
                if(!v.isSelected()){
                    v.setSelected(true);
                    tv_common.setSelected(false);
                }
                fragment.getArguments().putBoolean("isShow",false);
                fragment1.getArguments().putBoolean("isShow",true);
                fragmentTransaction.hide(fragment);
                fragmentTransaction.show(fragment1);
                break;
        }
        // Committed for every click. For the back and camera cases the transaction holds no
        // operations.
        fragmentTransaction.commit();

    }

    /**
     * Builds a fresh arguments bundle holding the visibility flag and the urlpkid value.
     */
    private Bundle isShow(boolean isShow){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", isShow);
        bundle.putString("urlpkid",urlpkid);
        return bundle;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A callback left by another screen through TransUtils takes priority. Its urlpageid
        // chooses the tab the same way the intent extra does, and the callback is then released.
        YinJiCallBack yinjiCallBack = TransUtils.getYinjiCallBack();
        YinjiCommonFragment fragment = (YinjiCommonFragment) mFragmentManager.getFragments().get(0);
        YinjiCollectionFragment fragment1 = (YinjiCollectionFragment) mFragmentManager.getFragments().get(1);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if(yinjiCallBack!=null){
            if("yinjipubliclist".equals(yinjiCallBack.getUrlpageid())){
                tv_common.setSelected(true);
                tv_collection.setSelected(false);
                fragment.getArguments().putBoolean("isShow",true);
                fragment1.getArguments().putBoolean("isShow",false);
                fragmentTransaction.hide(fragment1);
                fragmentTransaction.show(fragment);
                TransUtils.realseYinJiCallBack();
                fragmentTransaction.commit();
            }else {
                tv_common.setSelected(false);
                tv_collection.setSelected(true);
                fragment.getArguments().putBoolean("isShow",false);
                fragment1.getArguments().putBoolean("isShow",true);
                fragmentTransaction.hide(fragment);
                fragmentTransaction.show(fragment1);
                TransUtils.realseYinJiCallBack();
                fragmentTransaction.commit();
            }
        }
        if(fragment==null||fragment1==null)return;
        // Only the visible fragment is reloaded: its paging is reset and its list requested again.
        // The local yinjiCallBack variable still holds the callback after the release above, so
        // its school and class can still be applied as defaults.
        if(fragment.getArguments().getBoolean("isShow")){
          //刷新印迹公共区网络
          if(yinjiCallBack!=null&&!TextUtils.isEmpty(yinjiCallBack.getSchoolId())){
              fragment.setDefaultSchoolAndClass(yinjiCallBack.getSchoolId(), yinjiCallBack.getClassId());
              TransUtils.realseYinJiCallBack();
          }
          fragment.resetPage();
          fragment.requestList();
      }else if(fragment1.getArguments().getBoolean("isShow")){
          //刷新印迹个人收藏网络
            fragment1.resetPage();
            fragment1.requestList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever popup the visible fragment has open: the upload image popup
        // before the flow window. Only when neither is showing does the activity's default back
        // run.
        YinjiCommonFragment fragment = (YinjiCommonFragment) mFragmentManager.getFragments().get(0);
        YinjiCollectionFragment fragment1 = (YinjiCollectionFragment) mFragmentManager.getFragments().get(1);
        if(fragment!=null&&fragment1!=null){
            if(fragment.getArguments().getBoolean("isShow")){
                if(fragment.getPw_uploadImage()!=null&&fragment.getPw_uploadImage().isShowing()){
                    fragment.closeUploadImageUI();
                    return;
                }
                if(fragment.getCatConstrutionFlow()!=null&&fragment.getCatConstrutionFlow().isShowing()){
                    fragment.closeConstrutionFlowWindow();
                    return;
                }

            }else if(fragment1.getArguments().getBoolean("isShow")){
                if(fragment1.getPw_uploadImage()!=null&&fragment1.getPw_uploadImage().isShowing()){
                    fragment1.closeUploadImageUI();
                    return;
                }
                if(fragment1.getCatConstrutionFlow()!=null&&fragment1.getCatConstrutionFlow().isShowing()){
                    fragment1.closeConstrutionFlowWindow();
                    return;
                }
            }
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
