/*
 * A ViewPager that bridges its own three-method page listener onto the support library's listener,
 * and whose touch paging can be switched off. At most one bridged listener is registered at a
 * time, because the setter removes the earlier one before adding the new one. With sliding off,
 * neither touch method reaches the ViewPager, and pages change only when set in code.
 */
package com.talnovel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager with its own page listener type and a switch that turns swiping off
 * (pages then change only through setCurrentItem).
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private boolean canSlide = true;
    private ViewPager.OnPageChangeListener pageListener;

    public LazyViewPager(Context context) {
        super(context);
    }

    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // Removing the earlier bridge first keeps repeated calls from stacking listeners. A null
        // listener leaves none registered.
        if (pageListener != null) {
            removeOnPageChangeListener(pageListener);
            pageListener = null;
        }
        if (listener == null) {
            return;
        }
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(pageListener);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is off, the short-circuit skips super entirely. The pager then never
        // intercepts a drag, and the touches stay with the page views.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also leaves a touch that reaches the pager unconsumed while sliding
        // is off.
        return canSlide && super.onTouchEvent(ev);
    }
}
