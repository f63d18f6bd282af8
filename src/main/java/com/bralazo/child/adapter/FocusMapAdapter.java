/*
 * Feeds a ViewPager with one ImageView per banner URL, all built up front in the constructor.
 * instantiateItem and destroyItem only add and remove those prebuilt views. A tap on any image
 * opens BigImageShowActivity with the whole list and the tapped index. setData swaps in a new list
 * and a fresh set of views. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * makes the pager drop and rebuild every page.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bralazo.child.activity.BigImageShowActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusMapAdapter extends PagerAdapter {
    private List<String> banners;
    private ImageView[] mImageViews;
    private Context mContext;

    public FocusMapAdapter(final Context context, final List<String> banners) {
        this.banners = banners;
        mContext = context;
        mImageViews = new ImageView[banners.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(context);
            PicLoadingUtils.initImageLoader(banners.get(i), mImageViews[i]);
            // The loop counter is copied to a final local so each listener keeps its own position.
            final int index = i;
            mImageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast requires the list passed in to be an ArrayList; any other List type
                    // throws ClassCastException when an image is tapped.
                    bundle.putStringArrayList(StringConfig.ChooseImgListKey, (ArrayList<String>) banners);
                    bundle.putInt(StringConfig.IndexKey, index);
                    ((BaseActivity) context).startAct(BigImageShowActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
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
    public List<String> getbanners() {
        return banners;
    }

    /**
     * Replaces the list and builds a new set of image views for it.
     */
    public void setData(List<String> banners) {
        this.banners = banners;
        // A second adapter is built only to reuse its constructor's loop, so the new views load
        // the new URLs and their click listeners capture the new list.
        mImageViews = new FocusMapAdapter(mContext, banners).mImageViews;
        notifyDataSetChanged();
    }
}
