package com.bralazo.child.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once {@link #startAutoScroll()} is called, moves to the next page every
 * interval, wrapping from the last page back to the first, until {@link #stopAutoScroll()}.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                // Wraps around: with 4 pages, page 3 is followed by page 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // The task reposts even with 0 or 1 pages, so scrolling begins by itself once the
            // adapter gets more pages.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time between two pages, in milliseconds.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first means repeated starts never queue a second task, which would halve the
        // interval.
        removeCallbacks(scrollTask);
        autoScrolling = true;
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is stopped before detaching so it does not keep reposting on a view that is off
        // screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
