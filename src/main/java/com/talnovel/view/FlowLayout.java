/*
 * Arranges children left to right in rows that wrap when the next child would not fit the width
 * inside the padding, up to a maximum row count. onMeasure measures each visible child, groups the
 * children into Line rows held in mLines, and sums the row heights plus vertical gaps into the
 * view's own height. onLayout then walks mLines from top to bottom and has each Line place its
 * views. Rows that leave free width spread it as extra gaps, and the share chosen for a row of
 * three or more views is kept in preSplitSpacing and reused for later short rows. The setters
 * change a spacing or the row limit and post a relayout.
 */
package com.talnovel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，自动换行，自动检测宽度
 */
public class FlowLayout extends ViewGroup {


    //默认间隔
    public static final int DEFAULT_SPACING = 20;
    /**
     * Gap between neighbouring views in a row; it is counted into the used width during measuring
     * and added between views during layout.
     */
    private int mHorizontalSpacing = DEFAULT_SPACING;
    private int mVerticalSpacing = DEFAULT_SPACING;
    /**
     * Starts true, so layout passes with changed false place nothing until one pass with changed
     * true clears it.
     */
    boolean mNeedLayout = true;
    /**
     * Width taken so far in the row being filled, views plus gaps; it is reset to zero at each new
     * row.
     */
    private int mUsedWidth = 0;
    private final List<Line> mLines = new ArrayList<Line>();
    //当前正在填充的行
    private Line mLine = null;
    /**
     * Row limit; when the stored row count reaches it, measuring stops and the remaining children
     * get no row.
     */
    private int mMaxLinesCount = Integer.MAX_VALUE;
    /**
     * Extra gap after each view in rows of one or two views; it starts at 45 and is overwritten by
     * the per-view share of each row with three or more views that has free width, so it carries
     * over between rows and passes.
     */
    private int preSplitSpacing = 45;

    /**
     * One row: its views in order, their summed measured width without gaps, and the tallest
     * measured height, which sets the row height.
     */
    class Line {
        int mWidth = 0;//当前行总宽度
        int mHeight = 0;//当前行总高度
        List<View> views = null;

        public Line() {
            views = new ArrayList<View>();
        }

        public void addView(View view) {
            views.add(view);
            mWidth += view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            //更新高度：总高度 取最大
            mHeight = mHeight >= viewHeight ? mHeight : viewHeight;
        }

        public int getViewCount() {
            return views.size();
        }

        /**
         * Places the row's views starting at (l, t). Free width is the content width minus the
         * view widths minus the gaps between views: a layout 720 wide with 20 padding each side,
         * views totalling 500 and three views with gap 20 gives 720 - 40 - 500 - 40 = 140.
         */
        public void layoutView(int l, int t) {
            int view_x = l;
            int view_y = t;
            final int viewCount = getViewCount();

            int totalW = getMeasuredWidth();
            int pl = getPaddingLeft();
            int pr = getPaddingRight();

            int exceedWidth = totalW - pl - pr - mWidth - mHorizontalSpacing * (viewCount - 1);

            // A row wider than the content area is only placed when it holds a single view, which
            // then sits at its measured size.
            if (exceedWidth < 0) {
                if (viewCount == 1) {
                    View view = views.get(0);
                    int viewWidth = view.getMeasuredWidth();
                    int viewHeight = view.getMeasuredHeight();
                    view.layout(view_x, view_y, view_x + viewWidth, view_y + viewHeight);
                }
            } else {
                // The integer division happens before 0.5 is added, so the share is truncated: 140
                // over three views gives 46.
                int extraWidth = (int) (exceedWidth / viewCount + 0.5);
                for (int i = 0; i < viewCount; i++) {
                    View view = views.get(i);
                    int viewWidth = view.getMeasuredWidth();
                    int viewHeight = view.getMeasuredHeight();

                    // Centres shorter views in the row: a row height of 60 and a view height of 45
                    // give (15 / 2.0 + 0.5), which truncates to 8.
                    int eachSpacing = (int) ((mHeight - viewHeight) / 2.0 + 0.5);
                    if (eachSpacing < 0) {
                        eachSpacing = 0;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = viewWidth;
                    // When there is free width, the view is measured again at exactly its current
                    // size, so its measured size stays fixed.
                    if (extraWidth > 0) {
                        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
                        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
                        view.measure(widthMeasureSpec, heightMeasureSpec);
                    }

                    view.layout(view_x, view_y + eachSpacing, view_x + viewWidth,
                            eachSpacing + view_y + viewHeight);
                    // Rows of one or two views add a gap of preSplitSpacing capped at the row's
                    // free width; longer rows use plain gaps and record their per-view share for
                    // later short rows.
                    if (viewCount <= 2) {
                        view_x += viewWidth + mHorizontalSpacing + Math.min(preSplitSpacing, exceedWidth);
                    } else {
                        view_x += viewWidth + mHorizontalSpacing;
                        preSplitSpacing = extraWidth;
                    }

                }
            }
        }

    }


    public FlowLayout(Context context) {
        super(context);
    }

    /**
     * Only a changed value triggers a relayout, and the relayout is posted rather than requested
     * at once.
     */
    public void setHorizontalSpacing(int mHorizontalSpacing) {
        if (this.mHorizontalSpacing != mHorizontalSpacing) {
            this.mHorizontalSpacing = mHorizontalSpacing;
            requestLayoutInner();
        }
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        if (this.mVerticalSpacing != mVerticalSpacing) {
            this.mVerticalSpacing = mVerticalSpacing;
            requestLayoutInner();
        }
    }

    /**
     * 设置选中项：文字相同的高亮，其余恢复默认颜色
     */
    public void setCurrentSelectItem(String currentSelectItem) {
        // Every child is cast to TextView, hidden ones included, so any other child type throws;
        // the argument must be non-null because equalsIgnoreCase is called on it.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) getChildAt(i);
            if (view.getVisibility() != GONE) {
                String priceRangeType = view.getText().toString();
                if (!currentSelectItem.equalsIgnoreCase(priceRangeType)) {
                    view.setTextColor(0xFF333333);
                } else {
                    view.setTextColor(0xFFFF5F01);
                }
            }
        }
    }

    //行：默认无穷
    public void setMaxLines(int maxLines) {
        if (mMaxLinesCount != maxLines) {
            mMaxLinesCount = maxLines;
            requestLayoutInner();
        }
    }

    private void requestLayoutInner() {
        // Posting defers requestLayout to the view's message queue, so it runs later on the UI
        // thread rather than inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //FlowLayout特定：宽度为 自定义宽度 - 左右padding
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        // Clears the rows of the previous pass, so mLines is rebuilt on every measure.
        restoreLine();

        //获得子View个数
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured against the content size, and an EXACTLY parent mode
                // becomes AT_MOST so children size to their content.
                child.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
                        MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode)
                );
                if (mLine == null) {
                    mLine = new Line();
                }

                final int childWidth = child.getMeasuredWidth();

                // With content width 300, gap 20 and children 120, 120 and 100: the first brings
                // the used width to 120, then 140 with its gap; the second to 260, then 280; the
                // third reaches 380, which exceeds 300 and starts a new row.
                mUsedWidth += childWidth;

                //如果总宽度 > 限制宽度，换行
                if (mUsedWidth > widthSize) {
                    // A child that does not fit opens a new row when the current row has views; a
                    // child wider than an empty row is placed alone there, and that row is closed
                    // at once.
                    if (mLine.getViewCount() != 0) {
                        // False means the row limit was reached; the current row is already in
                        // mLines and the remaining children are left out.
                        if (!newLine()) {
                            break;
                        }
                        mLine.addView(child);
                        // newLine reset the used width, so this counts only the moved child and
                        // its gap.
                        mUsedWidth += childWidth + mHorizontalSpacing;
                    } else {
                        mLine.addView(child);
                        if (!newLine()) {
                            break;
                        }
                    }
                } else {
                    //横向间隔之后的宽度
                    mLine.addView(child);
                    mUsedWidth += mHorizontalSpacing;

                    //超过边界，换行
                    if (mUsedWidth >= widthSize) {
                        // A row whose used width, gap included, reaches the content width is
                        // closed before the next child.
                        if (!newLine()) {
                            break;
                        }
                    }
                }
            }
        }
        // newLine has already stored the row when the loop broke on the limit, so the contains
        // check keeps the row from being added twice.
        if (mLine != null && mLine.getViewCount() > 0 && !mLines.contains(mLine)) {
            mLines.add(mLine);
        }
        // Width is the spec size in any mode; height is the summed row heights, one vertical gap
        // between each pair of rows and the padding, resolved against the spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (Line line : mLines) {
            height += line.mHeight;
        }
        //流式布局：自身高度需要计算
        height = height + mVerticalSpacing * Math.max(mLines.size() - 1, 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * 摆放子View
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mNeedLayout && !changed) {
            return;
        }
        mNeedLayout = false;

        // top holds the left padding and is the x start; left holds the top padding and is the y
        // start, which grows by each row's height plus the vertical gap.
        int top = getPaddingLeft();
        int left = getPaddingTop();

        for (int i = 0, linesCount = mLines.size(); i < linesCount; i++) {
            final Line line = mLines.get(i);
            line.layoutView(top, left);
            left += line.mHeight + mVerticalSpacing;
        }

    }

    /**
     * Called at the start of each measure so that rows are rebuilt from scratch.
     */
    private void restoreLine() {
        mLines.clear();
        mLine = new Line();
        mUsedWidth = 0;
    }

    /**
     * Stores the current row and starts a fresh one; it returns false without starting one when
     * the stored count reaches mMaxLinesCount, leaving mLine pointing at the stored row.
     */
    private boolean newLine() {
        mLines.add(mLine);
        if (mLines.size() >= mMaxLinesCount) {
            return false;
        }
        mLine = new Line();
        mUsedWidth = 0;
        return true;
    }
}
