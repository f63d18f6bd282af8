/*
 * Shows four DocumentFragments in a ViewPager under a row of tab labels built from
 * StringConfig.ScientificParentingBarArr. Tapping a label moves the pager to the same position,
 * and each page change highlights the matching label through setState. Fragment i and label i are
 * linked only by their index.
 */
package com.bralazo.child.activity.msgtype;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.adapter.ViewPagerAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.fragment.DocumentFragment;
import com.bralazo.child.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 科学育儿
 */
public class ScientificParentingActivity extends BaseActivity {

    /**
     * 顶部布局
     */
    private LinearLayout llTopBar;
    /**
     * ViewPager
     */
    private ViewPager vpViewPager;
    /**
     * fragmentList
     */
    private List<Fragment> fragmentList;
    /**
     * ViewPagerAdapter
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * textViews
     */
    private TextView[] textViews;

    /**
     * 设置RootView
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_scientificparenting_layout);
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_scientificparenting));
        llTopBar = (LinearLayout) findViewById(R.id.ll_TopBar, false);
        vpViewPager = (ViewPager) findViewById(R.id.vp_ViewPager, false);
        loadTopBar();
        fragmentList = new ArrayList<>();
        // Fragments are added in pager order, positions 0 to 3, each with its own type id.
        DocumentFragment fragment = new DocumentFragment();
        fragment.setTypeId("10");
        fragmentList.add(fragment);

        DocumentFragment fragment2 = new DocumentFragment();
        fragment2.setTypeId("8");
        fragmentList.add(fragment2);
        DocumentFragment fragment3 = new DocumentFragment();
        fragment3.setTypeId("9");
        fragmentList.add(fragment3);
        DocumentFragment fragment4 = new DocumentFragment();
        fragment4.setTypeId("11");
        fragmentList.add(fragment4);
        // The adapter is made once; if it already exists, it only receives the new fragment list.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        } else {
            viewPagerAdapter.setFragments(fragmentList);
        }
        vpViewPager.setAdapter(viewPagerAdapter);
        vpViewPager.setCurrentItem(0);
        // The limit equals the fragment count, so all four pages stay alive when swiping.
        vpViewPager.setOffscreenPageLimit(fragmentList.size());
        // Highlights the first label to match setCurrentItem(0) above.
        setState(0);
    }

    /**
     * 加载控件（初始化 按钮的监听器）
     */
    @Override
    public void initWidget() {
        super.initWidget();

        // This pager-to-label listener pairs with the label-to-pager click handlers, keeping both
        // in step.
        vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加载顶部
     */
    private void loadTopBar() {
        // One label is made per string resource in the bar array, so the tab count follows that
        // array, not the fragment list.
        textViews = new TextView[StringConfig.ScientificParentingBarArr.length];
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = new TextView(ScientificParentingActivity.this);
            // Each label has weight 1, so the labels share the bar evenly.
            textViews[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Six dp is converted to pixels for equal top and bottom padding.
            int paddingWH = DensityUtils.dp2px(6, ScientificParentingActivity.this);
            textViews[i].setPadding(0, paddingWH, 0, paddingWH);
            textViews[i].setTextSize(16);
            textViews[i].setGravity(Gravity.CENTER);
            textViews[i].setText(getString(StringConfig.ScientificParentingBarArr[i]));
            final int finalI = i;
            textViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpViewPager.setCurrentItem(finalI);
                }
            });
            llTopBar.addView(textViews[i]);
        }
    }

    /**
     * 设置状态
     */
    private void setState(int index) {
        // A page with no label is ignored. For example, with three labels and four pages,
        // selecting page 3 leaves the previous highlight in place.
        if (index >= textViews.length) {
            return;
        }
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_unsel));
            textViews[i].setTextColor(getResources().getColor(R.color.black));
        }
        textViews[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bg_sel));
        textViews[index].setTextColor(getResources().getColor(R.color.tab_sel_text));
    }

}
