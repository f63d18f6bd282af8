/*
 * init builds a vertical layout with a two-column GridView over a footer TextView, and both the
 * grid's idle-at-end scroll check and a footer tap lead to startLoadMore. The loading flag blocks
 * repeat calls until resetFooter clears it. resetFooter runs from setPullLoadEnable and from the
 * observer registered on the current adapter. setAdapter moves that observer from the old adapter
 * to the new one.
 */
package com.bralazo.child.view.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Two-column grid of the adapter's cells with a "load more" bar under it. While loading is
 * enabled the bar shows; scrolling the grid to its end, or tapping the bar, calls
 * {@link IXListViewListener#onLoadMore()} once. The next {@link #setPullLoadEnable(boolean)} or a
 * change of the adapter's data ends that load.
 */
public class StaggeredGridView extends LinearLayout {

    public interface IXListViewListener {
        void onLoadMore();
    }

    private GridView gridView;
    private TextView tvFooter;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    /**
     * True from startLoadMore until resetFooter.
     */
    private boolean loading;
    /**
     * Kept so the observer can be removed from this adapter when another is set.
     */
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any notifyDataSetChanged from the adapter ends the load and restores the footer
            // text.
            resetFooter();
        }
    };

    public StaggeredGridView(Context context) {
        super(context);
        init(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // 8 dp rounded to pixels, e.g. density 1.5 gives 12.5, which truncates to 12.
        int space = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);

        gridView = new GridView(context);
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setPadding(space, space, space, space);
        gridView.setClipToPadding(false);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling has stopped with the last item visible.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Height 0 with weight 1 gives the grid all height left over after the footer.
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        tvFooter = new TextView(context);
        tvFooter.setGravity(Gravity.CENTER);
        tvFooter.setPadding(space, space + space / 2, space, space + space / 2);
        tvFooter.setTextColor(getResources().getColor(R.color.userid_text));
        tvFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addView(tvFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The footer starts hidden; this also sets its first text.
        setPullLoadEnable(false);
    }

    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        gridView.setAdapter(adapter);
    }

    /**
     * Shows (true) or hides (false) the load-more bar, and ends a load in progress.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        tvFooter.setVisibility(enable ? VISIBLE : GONE);
        resetFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    private void resetFooter() {
        loading = false;
        tvFooter.setText(R.string.widget_loadmore);
    }

    private void startLoadMore() {
        // The listener is called only while enabled, not already loading, and set.
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        // The flag is set before the callback, so a second trigger during the load returns early.
        loading = true;
        tvFooter.setText(R.string.widget_loadingmore);
        listener.onLoadMore();
    }
}
