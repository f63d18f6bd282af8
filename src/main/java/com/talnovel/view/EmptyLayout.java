/*
 * Builds three stacked state panels inside one FrameLayout and shows one of them at a time: a
 * message, a spinner with a message, or an error message with a retry button. The public show
 * methods all go through show, which records the chosen type, sets each panel's visibility and
 * then tries to attach the FrameLayout. Attaching puts it in the ListView's parent, right after
 * the list, and registers it as the list's empty view. If the list has no parent yet, attaching is
 * retried from a posted runnable that replays the last recorded type.
 */
package com.talnovel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnovel.R;

/**
 * Loading / empty / error states for a ListView. The state views are placed beside the list in its
 * parent and serve as the list's empty view, so they show only while the list has no rows.
 */
public class EmptyLayout {
    /**
     * Values kept in mType; show compares each panel against its own constant, so only the panel
     * for the current type is visible.
     */
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_ERROR = 3;

    private final Context mContext;
    private final ListView mListView;
    private final FrameLayout mStateLayout;
    private final LinearLayout mEmptyView;
    private final LinearLayout mLoadingView;
    private final LinearLayout mErrorView;
    private final Button mErrorButton;
    /**
     * Set once the state layout is in the list's parent, so it is never added a second time;
     * ViewGroup.addView throws for a child that already has a parent.
     */
    private boolean mAttached;
    /**
     * The last requested state, starting as empty; the posted retry in attach re-applies this
     * value, so the most recent show call before attaching is the one that appears.
     */
    private int mType = TYPE_EMPTY;

    public EmptyLayout(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
        mStateLayout = new FrameLayout(context);

        mEmptyView = column();
        TextView emptyText = text("暂无数据");
        // This id lets setEmptyMessage find the empty text; the loading and error texts get no id
        // and cannot be changed that way.
        emptyText.setId(R.id.textViewMessage);
        mEmptyView.addView(emptyText);

        mLoadingView = column();
        mLoadingView.addView(new ProgressBar(context));
        mLoadingView.addView(text("加载中..."));

        mErrorView = column();
        mErrorView.addView(text("加载失败"));
        mErrorButton = new Button(context);
        mErrorButton.setText("重试");
        mErrorView.addView(mErrorButton);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mStateLayout.addView(mEmptyView, lp);
        // The second and third panels get their own copies of the centred params, so the three
        // children don't share one params object.
        mStateLayout.addView(mLoadingView, new FrameLayout.LayoutParams(lp));
        mStateLayout.addView(mErrorView, new FrameLayout.LayoutParams(lp));
    }

    public ListView getListView() {
        return mListView;
    }

    public void showEmpty() {
        show(TYPE_EMPTY);
    }

    public void showLoading() {
        show(TYPE_LOADING);
    }

    public void showError() {
        show(TYPE_ERROR);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        mErrorButton.setOnClickListener(listener);
    }

    /** Sets the text of the empty view's TextView with that id. */
    public void setEmptyMessage(String message, int textViewId) {
        View view = mEmptyView.findViewById(textViewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(message);
        }
    }

    private void show(int type) {
        mType = type;
        // The two panels that are not chosen are GONE rather than INVISIBLE, so they take no space
        // in the frame.
        mEmptyView.setVisibility(type == TYPE_EMPTY ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(type == TYPE_ERROR ? View.VISIBLE : View.GONE);
        attach();
    }

    /** Puts the state views into the list's parent; waits for the list to get one if needed. */
    private void attach() {
        if (mAttached) {
            return;
        }
        if (mListView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mListView.getParent();
            ViewGroup.LayoutParams listLp = mListView.getLayoutParams();
            // The state layout takes the list's size rules, converted to the parent's params class
            // by copy; without list params it fills the parent.
            ViewGroup.LayoutParams lp = listLp != null ? copy(parent, listLp)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Inserting at the list's index plus one places it directly after the list, so in a
            // FrameLayout it is drawn over the list's area.
            parent.addView(mStateLayout, parent.indexOfChild(mListView) + 1, lp);
            // ListView shows its empty view and hides itself while its adapter is null or empty,
            // so the panels appear only for a list without rows.
            mListView.setEmptyView(mStateLayout);
            mAttached = true;
        } else {
            // Without a parent there is nowhere to insert, so the check is repeated after the
            // current message-queue work; if the list still has no parent then, the next show call
            // tries again.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    if (!mAttached && mListView.getParent() instanceof ViewGroup) {
                        show(mType);
                    }
                }
            });
        }
    }

    private static ViewGroup.LayoutParams copy(ViewGroup parent, ViewGroup.LayoutParams source) {
        // LinearLayout params are copied whole when the source is of that class, keeping margins
        // and weight; otherwise only width and height carry over. For example, a list with height
        // 0 and weight 1 gives the state layout the same height and weight.
        if (parent instanceof LinearLayout) {
            return source instanceof LinearLayout.LayoutParams
                    ? new LinearLayout.LayoutParams((LinearLayout.LayoutParams) source)
                    : new LinearLayout.LayoutParams(source.width, source.height);
        }
        if (parent instanceof FrameLayout) {
            // Only width and height carry over for a FrameLayout parent; the list's gravity and
            // margins are not copied.
            return new FrameLayout.LayoutParams(source.width, source.height);
        }
        if (parent instanceof android.widget.RelativeLayout) {
            return source instanceof android.widget.RelativeLayout.LayoutParams
                    ? new android.widget.RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams) source)
                    : new android.widget.RelativeLayout.LayoutParams(source.width, source.height);
        }
        return new ViewGroup.LayoutParams(source.width, source.height);
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A padding of 20 dp converted to pixels: at density 2.0 this is 40 px on every side.
        int pad = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private TextView text(String s) {
        TextView tv = new TextView(mContext);
        tv.setText(s);
        // An opaque grey given as ARGB; the size 15 passed below is in scaled pixels.
        tv.setTextColor(0xFF999999);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
