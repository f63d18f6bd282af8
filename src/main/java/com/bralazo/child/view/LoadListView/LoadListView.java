package com.bralazo.child.view.LoadListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * ListView with a "load more" footer. While loading is enabled the footer shows; reaching the end
 * of the list by scrolling, or tapping the footer, calls {@link IXListViewListener#onLoadMore()}
 * once. The next {@link #setPullLoadEnable(boolean)} or a change of the adapter's data ends that
 * load, so the footer can ask again.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onLoadMore();
    }

    private IXListViewListener listener;
    private TextView tvFooter;
    private boolean pullLoadEnable;
    private boolean loading;
    private ListAdapter observedAdapter;

    /**
     * A data change ends the current load, so the footer can ask again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetFooter();
        }
    };

    public LoadListView(Context context) {
        super(context);
        init(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The footer row stays in the list; only its text is hidden while loading is off, so the
        // wrapper then measures to zero height.
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        tvFooter = new TextView(context);
        // 12dp converted to px and rounded.
        int pad = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        tvFooter.setPadding(pad, pad, pad, pad);
        tvFooter.setGravity(Gravity.CENTER);
        tvFooter.setTextColor(getResources().getColor(R.color.userid_text));
        tvFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(tvFooter, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Not selectable, so the row itself takes no focus or clicks; only tvFooter handles taps.
        addFooterView(footer, null, false);
        // The list listens to its own scrolling; a later setOnScrollListener call replaces this
        // and stops load-on-scroll.
        super.setOnScrollListener(this);
        // Starts hidden until a caller turns loading on.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the previous adapter to the new one, so a replaced adapter no
        // longer resets the footer.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    /**
     * Shows (true) or hides (false) the load-more footer, and ends a load in progress.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the text is hidden; see init.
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
        // One load at a time: further scroll stops and taps are ignored until resetFooter runs.
        if (!pullLoadEnable || loading || listener == null) {
            return;
        }
        // Set before calling the listener, so a reset made inside onLoadMore is not undone.
        loading = true;
        tvFooter.setText(R.string.widget_loadingmore);
        listener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll the user made that stops with the footer in view asks for the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
