/*
 * A LazyViewPager whose height, unless given exactly, becomes the height of its tallest attached
 * page. Each page is measured with no height limit, and the largest result becomes an exact height
 * spec for the ViewPager's own measuring.
 */
package com.talnovel.view;

import android.content.Context;
import android.view.View;

/**
 * A LazyViewPager whose height follows its tallest page when it is not given an exact height.
 */
public class WrapContentLazyViewPager extends LazyViewPager {

    public WrapContentLazyViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page gets the pager's own width spec and an UNSPECIFIED height, so it
                // reports its full content height. For example, pages of 120 px and 300 px give an
                // exact height of 300 px.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no attached pages, or with all of them measuring 0, the original height spec is
            // passed on unchanged.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
