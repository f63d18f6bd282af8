/*
 * Pages through a list of drawable resource ids in a ViewPager, with one ImageView for each id.
 * The views are made once and kept in mImageViews, so instantiateItem and destroyItem add and
 * remove the same instance for a given position rather than building new ones. setData swaps in a
 * new id list, reuses the existing views where it can and redraws.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class IntroductionAdapter extends PagerAdapter {
    private List<Integer> banners;
    /**
     * Index-matched to banners: each view holds the image of the id at the same index.
     */
    private ImageView[] mImageViews;
    private Context mContext;

    public IntroductionAdapter(Context context, List<Integer> banners) {
        this.banners = banners;
        mContext = context;
        // The views are sized from the constructor list; setData resizes them and reloads their
        // images so they stay in step with getCount.
        mImageViews = new ImageView[banners.size()];

        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(context);
            mImageViews[i].setImageResource(banners.get(i));
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void destroyItem(View container, int position, Object obj) {
        ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
        return mImageViews[position % mImageViews.length];
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public List<Integer> getbanners() {
        return banners;
    }

    public void setData(List<Integer> banners) {
        this.banners = banners;
        ImageView[] views = new ImageView[banners.size()];
        for (int i = 0; i < views.length; i++) {
            // For example, growing from 3 ids to 5 keeps the first three views, makes two new ones
            // and reloads all five images.
            views[i] = i < mImageViews.length ? mImageViews[i] : new ImageView(mContext);
            views[i].setImageResource(banners.get(i));
        }
        mImageViews = views;
        notifyDataSetChanged();
    }
}
