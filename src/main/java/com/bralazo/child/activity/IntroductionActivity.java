/*
 * Guide screen that pages through the fixed images in StringConfig.IntroductionArr and
 * auto-scrolls every five seconds while the window has focus. It records which pages have been
 * selected. Once every page has been seen and the pager is back at position 0, or when the skip
 * text is tapped, it saves IsFirstKey as false and finishes.
 */
package com.bralazo.child.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.adapter.IntroductionAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Funciton:引导页
 */
public class IntroductionActivity extends BaseActivity {

    private AutoScrollViewPager asvpPicPager;
    private TextView tvJumpOver;
    /**
     * Has one slot per image; a slot stays null until its page is selected, then holds "1".
     */
    private String[] showArr;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_introduction_layout);

    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        asvpPicPager = (AutoScrollViewPager) findViewById(R.id.asvp_PicPager, false);
        tvJumpOver = (TextView) findViewById(R.id.tv_JumpOver, true);
        List<Integer> imgList = new ArrayList<>();
        for (int i = 0; i < StringConfig.IntroductionArr.length; i++) {
            imgList.add(StringConfig.IntroductionArr[i]);
        }
        // Sized to the image array, so each pager position has a slot.
        showArr = new String[StringConfig.IntroductionArr.length];
        IntroductionAdapter adapter = new IntroductionAdapter(this,imgList);
        asvpPicPager.setAdapter(adapter);
        asvpPicPager.setInterval(5000);
    }

    /**
     * Scrolls only while the screen has focus and stops when it loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogerUtils.debug("开启自动滑动");
            asvpPicPager.startAutoScroll();
        }else
        {
            LogerUtils.debug("关闭自动滑动");
            asvpPicPager.stopAutoScroll();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        asvpPicPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A slot that is still null makes length() throw, and the empty catch swallows it,
                // so the check completes only when every slot is filled. With 3 images, selecting
                // pages 1 and 2 throws on slot 0; when page 0 is selected again, all slots are set
                // and the guide closes.
                try{
                    showArr[position]="1";
                    int count =0;
                    for(int i=0;i<showArr.length;i++){
                        if(showArr[i].length()>0){
                            count++;
                        }
                    }
                    if(count==showArr.length&&position==0){
                        setNotFirst();
                    }
                }catch(Exception e){
                }

            }
        });
    }

    /**
     * Records the guide as seen, then closes this screen.
     */
    private void setNotFirst(){
        SavePreference.save(this, StringConfig.IsFirstKey, false);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_JumpOver) {
            setNotFirst();
        }
    }
}
