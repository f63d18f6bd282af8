/*
 * Feeds a fragment pager from FragmentLocalManager's "child" group: the page count is that group's
 * size, and each page is the group's fragment looked up by a string key.
 */
package com.bralazo.child.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.bralazo.child.homefragment.FragmentLocalManager;
import com.talnovel.base.BaseFragment;
import com.talnovel.base.BaseFragmentAdapter;

/**
 * Pager of ScientificChildRearingActivity over the fragments of the "child" group (one ListViewFragment
 * per parenting category), which FragmentLocalManager keys from "1" upward.
 */
public class ScientificChildRearFragmentAdapter extends BaseFragmentAdapter {


    public ScientificChildRearFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Keys start at "1", so position 0 asks for "1" and position 2 for "3"; position+1 is
        // added as an int first, then turned into a String.
        return FragmentLocalManager.getInstance().getFragment("child", position+1+"");
    }

    @Override
    public int getCount() {
        return FragmentLocalManager.getInstance().getFragmentListSize("child");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (BaseFragment) super.instantiateItem(container, position);
    }

}
