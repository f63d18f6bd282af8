package com.bralazo.child.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.touch.TouchImageView;

import java.util.List;

/**
 * 大图轮播适配器
 */
public class BigImagepAdapter extends PagerAdapter {

    private TouchImageView[] mImageViews;
    private List<String> banners;
    private Context mContext;

    public BigImagepAdapter(Context context,List<String> banners) {
        this.banners = banners;
        this.mContext = context;
        // One image view is created and starts loading for each banner, when the adapter is
        // built and again whenever the banners are replaced.
        mImageViews = new TouchImageView[banners.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new TouchImageView(context);
            PicLoadingUtils.initImageLoader(banners.get(i), mImageViews[i]);
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
        return mImageViews[position % mImageViews.length];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public List<String> getbanners() {
        return banners;
    }

    /**
     * 刷新列表
     */
    public void setData(List<String> banners) {
        // The list is replaced and the image views are rebuilt, so their count and pictures
        // follow the new banners.
        this.banners = banners;
        mImageViews = new TouchImageView[banners.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new TouchImageView(mContext);
            PicLoadingUtils.initImageLoader(banners.get(i), mImageViews[i]);
        }
        notifyDataSetChanged();
    }
}
