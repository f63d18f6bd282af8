package com.talnovel.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes its full content height, so it can sit in list rows and scroll views
 * (RecyclerView's auto-measure sizes wrap_content grids to all their rows).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets a wrap_content parent size the grid to all its rows.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags go to the enclosing scrolling view.
        return false;
    }
}
