package com.gc.flashview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gc.flashview.listener.FlashViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the FlashView library (com.gc.flashview, not served by any registry): a
 * FrameLayout holding a ViewPager with one page per image URI, the images loaded through
 * universal-image-loader (so "drawable://id", "file://", "http://" all work); a tap on a page is
 * reported to the click listener with the page's position.
 */
public class FlashView extends FrameLayout {

    private final ViewPager mViewPager;
    private final List<String> mImageUris = new ArrayList<String>();
    private FlashViewListener mListener;

    public FlashView(Context context) {
        this(context, null);
    }

    /**
     * Only a plain pager is built, with no page indicator and no timer, so pages turn only by
     * swiping, unlike the library's slide show, which turns its pages on its own.
     */
    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new ImagePagerAdapter());
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setImageUris(List<String> imageUris) {
        mImageUris.clear();
        if (imageUris != null) {
            mImageUris.addAll(imageUris);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
    }

    public void setOnPageClickListener(FlashViewListener listener) {
        mListener = listener;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(getContext(), position, Collections.<FlashBeanMode>emptyList());
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
            }
            imageLoader.displayImage(mImageUris.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the URIs change.
            return POSITION_NONE;
        }
    }
}
