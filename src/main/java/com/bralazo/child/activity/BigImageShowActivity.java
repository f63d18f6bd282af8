/*
 * Full-screen pager over the image paths passed in the intent. It opens at the given index and
 * keeps an "n/total" counter in step as the user swipes. The close icon finishes the activity.
 */
package com.bralazo.child.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.adapter.BigImagepAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.List;

/**
 * Funciton:图片大图浏览
 */
public class BigImageShowActivity extends BaseActivity {

    private AutoScrollViewPager asvpPicPager;
    private ImageView ivClose;
    private TextView tvImgCount;
    /**
     * Total number of images, read by the page listener to build the counter text.
     */
    private int  count;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bigimageshow_layout);

    }

    @Override
    public void initData() {
        super.initData();
        asvpPicPager = (AutoScrollViewPager) findViewById(R.id.asvp_PicPager, false);
        ivClose = (ImageView) findViewById(R.id.iv_Close, true);
        tvImgCount = (TextView) findViewById(R.id.tv_ImgCount, false);

        setShowTitleBar(false);
        // The caller must supply this list, because the size() call on the next lines fails if the
        // extra is absent.
        List<String> imgList = getIntent().getStringArrayListExtra(StringConfig.ChooseImgListKey);
        int index = getIntent().getIntExtra(StringConfig.IndexKey, 0);
        count = imgList.size();

        BigImagepAdapter adapter = new BigImagepAdapter(this, imgList);
        asvpPicPager.setAdapter(adapter);
        asvpPicPager.setCurrentItem(index);
        // The index is zero-based, so opening at index 2 of 5 images shows "3/5".
        tvImgCount.setText((index+1) + "/" + count);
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
                // Updates the counter on every swipe; position 0 of 5 shows "1/5".
                tvImgCount.setText((position+1) + "/" + count);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.iv_Close) {
            finish();
        }
    }
}
