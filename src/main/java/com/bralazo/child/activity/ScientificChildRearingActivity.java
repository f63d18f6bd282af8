/*
 * Builds a tabbed list screen: a 35dp tab indicator sits above a lazily paging view pager, with
 * one ListViewFragment for each category in the logged-in user's data. initFragment registers
 * those fragments in FragmentLocalManager under group "child", with keys "1", "2", and so on, and
 * hands it the category titles for the indicator. It runs before
 * ScientificChildRearFragmentAdapter is created, so the fragments and titles are registered by the
 * time the pager gets its adapter. onSaveInstanceState stores the current page. After recreation,
 * onPostCreate registers the fragments again, sets a new adapter and jumps back to that page.
 */
package com.bralazo.child.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ScientificChildRearFragmentAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.homefragment.FragmentLocalManager;
import com.bralazo.child.homefragment.ListViewFragment;
import com.bralazo.child.ui.TabPageIndiCator;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.view.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 科学育儿
 */

public class ScientificChildRearingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so onSaveInstanceState and onPostCreate can read and restore the current
     * page index.
     */
    private LazyViewPager mViewPager;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("科学育儿");
        toolbar_back.setOnClickListener(this);
        // Must run before the adapter is set further down, so that every category fragment is
        // already registered.
        initFragment();
        LinearLayout linearParent = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);
        linearParent.setBackgroundColor(android.R.color.transparent);
        TabPageIndiCator mPagerIndicator = new TabPageIndiCator(mContext);
        mPagerIndicator.setBackgroundColor(android.R.color.transparent);
        // The indicator fills the width and has a fixed height of 35dp, converted to pixels for
        // the screen density.
        mPagerIndicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 35)));
        mViewPager = new LazyViewPager(mContext);
        mViewPager.setBackgroundColor(0x9FFFFFFF);
        // A fixed view id lets Android save and restore the pager's state and attach fragment
        // pages to it.
        mViewPager.setId(0x00242450);
        // Keeps up to four pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        mViewPager.setOffscreenPageLimit(4);
        mPagerIndicator.setViewPager(mViewPager);
        // A height of 0 with weight 1 lets the pager take all vertical space left below the 35dp
        // indicator.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        mViewPager.setLayoutParams(layoutParams);
        linearParent.addView(mPagerIndicator);
        linearParent.addView(mViewPager);
        getSyrgnewsClassListPage(getIntent().getStringExtra("urlpkid"));
        mViewPager.setAdapter(new ScientificChildRearFragmentAdapter(getSupportFragmentManager()));
        return linearParent;
    }
    private void getSyrgnewsClassListPage(String urlpkid) {
    }
    private void initFragment(){
        // With no logged-in user, nothing is registered and the indicator gets no titles.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            List<UserLogin.SyrgnewsClassListPageItem> list = HappyChildApplication.getmUserLoginBean().getResult().getKexueyuerclasslist();
            ListViewFragment fragment;
            ArrayList<String> strings=new ArrayList<>();
            // Fragment keys start at 1: three categories give keys "1", "2" and "3", and their
            // titles are collected in the same order.
            for (int i = 0; i < list.size(); i++) {
                fragment = new ListViewFragment();
                fragment.setBaseTag(list.get(i));
                strings.add(list.get(i).getTitle());
                FragmentLocalManager.getInstance().addFragment("child", (i + 1) + "", fragment);
            }
            // The array is pre-sized so toArray fills it and returns it directly.
            String[] strs = new String[strings.size()];
            FragmentLocalManager.getInstance().setPageIndicator(strings.toArray(strs));
        }
    }
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
               finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "position", the only key that onPostCreate reads back.
        outState.putInt("position",mViewPager.getCurrentItem());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs only on recreation, when a saved page index exists.
        if(savedInstanceState != null && savedInstanceState.containsKey("position")){
                int position = savedInstanceState.getInt("position");
                if (HappyChildApplication.getmUserLoginBean() != null) {
                    List<UserLogin.SyrgnewsClassListPageItem> list = HappyChildApplication.getmUserLoginBean().getResult().getKexueyuerclasslist();
                    // Repeats the registration done in initFragment, without the titles, and then
                    // replaces the adapter so the pager uses the newly registered fragments.
                    for (int i = 0; i < list.size(); i++) {
                        ListViewFragment fragment = new ListViewFragment();
                        fragment.setBaseTag(list.get(i));
                        FragmentLocalManager.getInstance().addFragment("child", (i + 1) + "", fragment);
                    }
                    mViewPager.setAdapter(new ScientificChildRearFragmentAdapter(getSupportFragmentManager()));
                }
                // Jumps without animation. With no logged-in user this still runs, using the
                // adapter set in getContentView.
                mViewPager.setCurrentItem(position,false);
        }
    }


}
