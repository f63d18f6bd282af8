package com.talnovel.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the older fragment pagers; subclasses give the pages and their count.
 */
public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {

    public BaseFragmentAdapter(FragmentManager fm) {
        // Pages stay in fm; off-screen pages lose only their views.
        super(fm);
    }
}
