/*
 * Arranges children in wrapping rows and puts a thin grey separator view between neighbouring
 * items of a row. Each measure pass first removes the separators added by the previous pass, then
 * measures the untagged visible children and builds Line rows in mLines. As it goes, it creates
 * new separators tagged "line" and adds them as children without requesting another layout.
 * onLayout walks the rows from top to bottom and places every view, separators included, with
 * fixed gaps and vertical centring. The setters change the spacing or the row limit and post a
 * relayout.
 */
package com.talnovel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，自动换行，自动检测宽度
 */
public class FlowLayoutHasLine extends ViewGroup {


    //默认间隔
    public static final int DEFAULT_SPACING = 20;
    private int mHorizontalSpacing = DEFAULT_SPACING;
    /**
     * Rows touch vertically unless a vertical spacing is set.
     */
    private int mVerticalSpacing = 0;
    boolean mNeedLayout = true;
    private int mUsedWidth = 0;
    private final List<Line> mLines = new ArrayList<Line>();
    //当前正在填充的行
    private Line mLine = null;
    private int mMaxLinesCount = Integer.MAX_VALUE;
    /**
     * Extra gap after each view in rows of at most two views; nothing in this class changes it
     * from 45.
     */
    private int preSplitSpacing = 45;

    /**
     * One row: items and separators in order, their summed width, and the tallest height, which
     * counts the 30-high separators.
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
         * Places every view of the row from left to right with fixed gaps and no check against the
         * available width.
         */
        public void layoutView(int l, int t) {
            int view_x = l;
            int view_y = t;
            final int viewCount = getViewCount();

            int totalW = getMeasuredWidth();
            int pl = getPaddingLeft();
            int pr = getPaddingRight();

            for (int i = 0; i < viewCount; i++) {
                View view = views.get(i);
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();

                // Centres each view in the row height: a row 40 high with a 30-high separator
                // gives (10 / 2.0 + 0.5), which truncates to 5.
                int eachSpacing = (int) ((mHeight - viewHeight) / 2.0 + 0.5);
                if (eachSpacing < 0) {
                    eachSpacing = 0;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = viewWidth;

                view.layout(view_x, view_y + eachSpacing, view_x + viewWidth,
                        eachSpacing + view_y + viewHeight);
                // Rows are built as item, separator, item and so on, so a row holds an odd number
                // of views, and this branch sees only single-item rows.
                if (viewCount <= 2) {
                    view_x += viewWidth + mHorizontalSpacing + preSplitSpacing;
                } else {
                    view_x += viewWidth + mHorizontalSpacing;
                }
            }
        }

    }


    public FlowLayoutHasLine(Context context) {
        super(context);
    }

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

    //行：默认无穷
    public void setMaxLines(int maxLines) {
        if (mMaxLinesCount != maxLines) {
            mMaxLinesCount = maxLines;
            requestLayoutInner();
        }
    }

    private void requestLayoutInner() {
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

        restoreLine();
        // The separators of the last pass go; this pass inserts its own.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if ("line".equals(getChildAt(i).getTag())) {
                removeViewInLayout(getChildAt(i));
            }
        }

        //获得子View个数
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Any child with a non-null tag, not only a separator, is skipped and never gets a
            // row.
            final View child = getChildAt(i);

            // 带 tag 的是自动插入的分隔竖线，不参与测量
            if (child.getVisibility() != GONE && child.getTag() == null) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
                        MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode)
                );
                if (mLine == null) {
                    mLine = new Line();
                }

                final int childWidth = child.getMeasuredWidth();

                mUsedWidth += childWidth;

                //如果总宽度 > 限制宽度，换行
                if (mUsedWidth > widthSize - 50) {
                    // Wrapping triggers 50 below the content width, while the check that closes a
                    // row uses the full width. With content width 300, gap 20 and items 120 and
                    // 130, the second item gives 140 + 130 = 270 > 250, so it starts a new row and
                    // no separator is placed before it.
                    if (mLine.getViewCount() != 0) {
                        if (!newLine()) {
                            break;
                        }
                        mLine.addView(child);
                        mUsedWidth += childWidth + mHorizontalSpacing;
                    } else {
                        mLine.addView(child);
                        if (!newLine()) {
                            break;
                        }
                    }
                } else {
                    //竖线
                    if (mLine.getViewCount() != 0) {
                        // A separator goes only between items, never before the first item of a
                        // row; it is measured at exactly 2 by 30, and its width counts toward the
                        // used width only after the fit check.
                        int v_height = 30;
                        View line = new View(getContext());
                        line.setTag("line");
                        int v_width = 2;
                        line.setBackgroundColor(0xFFE8E8E8);
                        android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(v_width, v_height);
                        line.setLayoutParams(layoutParams);
                        line.measure(MeasureSpec.makeMeasureSpec(v_width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(v_height, MeasureSpec.EXACTLY));
                        // Added without asking for another layout pass. getChildCount was read
                        // before the loop, so the loop does not reach the new child.
                        addViewInLayout(line, -1, layoutParams);
                        mUsedWidth += line.getMeasuredWidth();
                        mLine.addView(line);
                    }
                    //横向间隔之后的宽度
                    mLine.addView(child);
                    mUsedWidth += mHorizontalSpacing;

                    //超过边界，换行
                    if (mUsedWidth >= widthSize) {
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
        // Width is the spec size in any mode; height sums the row heights, the gaps between rows
        // and the padding.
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
        // mNeedLayout starts true, so layout passes with changed false place nothing until one
        // pass with changed true clears it.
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

    private void restoreLine() {
        mLines.clear();
        mLine = new Line();
        mUsedWidth = 0;
    }

    /**
     * Stores the current row and starts a fresh one; it returns false without starting one once
     * the stored count reaches mMaxLinesCount.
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
