package com.bralazo.child.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView placed inside another scrolling view: with a
 * wrap_content size the RecyclerView measures and lays out every item, so the parent scrolls
 * the whole list. LinearLayoutManager of support library 28 already auto-measures its children
 * that way, so only the constructors the callers use are added.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Vertical and not reversed.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * reverseLayout true lays the items out starting from the end.
     */
    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
