package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served by any
 * registry): a vertical LinearLayout around a scrollable view. Pulling down while that view is at
 * its top calls onPullDownToRefresh, pulling up while it is at its bottom calls onPullUpToRefresh;
 * a text indicator shows the pull and stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. BOTH is the default. */
    public enum Mode {
        /**
         * Only two of the library's modes exist here; the library also has PULL_FROM_START,
         * DISABLED and others, so a pull-down refresh is reachable only through BOTH.
         */
        BOTH, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeaderIndicator;
    private final TextView mFooterIndicator;
    private final int mTouchSlop;
    private final int mRefreshDistance;

    /**
     * BOTH is the starting mode here, whereas the library starts at PULL_FROM_START, so a view
     * that never calls setMode also refreshes on a pull up in this stub.
     */
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mDownY;
    private boolean mPulling;
    private boolean mPullFromStart;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        mHeaderIndicator = newIndicator(context);
        mFooterIndicator = newIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);

        addHeaderIndicator(mHeaderIndicator);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Creates the wrapped view (a ListView, a GridView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the top indicator; by default above the wrapped view. */
    protected void addHeaderIndicator(View indicator) {
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Ends the refresh started by a pull: the indicator goes away and pulls are taken again. */
    public final void onRefreshComplete() {
        // The indicators vanish at once; the library instead scrolls its loading header back out
        // of view with an animation.
        mRefreshing = false;
        mPulling = false;
        mHeaderIndicator.setVisibility(View.GONE);
        mFooterIndicator.setVisibility(View.GONE);
    }

    private boolean isReadyForPullStart() {
        return mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END) && !mRefreshableView.canScrollVertically(1);
    }

    /** Starts a pull if the finger moved far enough in a direction the wrapped view cannot scroll. */
    private boolean checkPullStart(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPulling = true;
            mPullFromStart = true;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mPulling = true;
            mPullFromStart = false;
        }
        return mPulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    checkPullStart(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the wrapped view did not take the touch.
                mDownY = ev.getY();
                mPulling = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && !checkPullStart(ev.getY())) {
                    return true;
                }
                showPull(pullDistance(ev.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                if (mPulling) {
                    mPulling = false;
                    if (pullDistance(ev.getY()) >= mRefreshDistance) {
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    onRefreshComplete();
                }
                return true;
            default:
                return mPulling;
        }
    }

    private int pullDistance(float y) {
        float dy = (y - mDownY) / FRICTION;
        return (int) Math.max(0, mPullFromStart ? dy : -dy);
    }

    /**
     * A text row grows under the finger and shows fixed Chinese labels; the library moves the
     * whole content and shows a loading layout with an icon and with labels from its string
     * resources.
     */
    private void showPull(int distance) {
        TextView indicator = mPullFromStart ? mHeaderIndicator : mFooterIndicator;
        if (distance >= mRefreshDistance) {
            indicator.setText("松开刷新");
        } else {
            indicator.setText(mPullFromStart ? "下拉刷新" : "上拉加载更多");
        }
        indicator.setHeight(Math.max(distance, mRefreshDistance / 2));
        indicator.setVisibility(View.VISIBLE);
    }

    private void startRefresh() {
        mRefreshing = true;
        TextView indicator = mPullFromStart ? mHeaderIndicator : mFooterIndicator;
        indicator.setText("正在加载...");
        indicator.setHeight(mRefreshDistance);
        indicator.setVisibility(View.VISIBLE);
        if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView newIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.DKGRAY);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indicator.setVisibility(View.GONE);
        return indicator;
    }
}
