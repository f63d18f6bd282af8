package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Stand-in for the Android-PickerView library (not served by any registry): a vertical wheel that
 * draws its adapter's items around the selected one. Dragging turns it by whole items, a tap on a
 * row above or below turns it to that row; whenever it comes to rest on an item (by touch or by
 * {@link #setCurrentItem}) the {@link OnItemSelectedListener} is told the index.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 1.6f;
    private float textSizePx;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private float downY;
    private float dragOffset;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setColor(0xFFAFAFAF);
        linePaint.setColor(0xFFD5D5D5);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        setClickable(true);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        dragOffset = 0;
        invalidate();
    }

    /**
     * Unlike the library's wheel, which only moves to the item and redraws, this stub also calls
     * the OnItemSelectedListener here, so a programmatic move reports the index just as a touch
     * does.
     */
    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            currentItem = 0;
            invalidate();
            return;
        }
        selectItem(cyclic ? wrap(index) : clamp(index));
    }

    public int getCurrentItem() {
        return clamp(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = Math.max(1f, lineSpacingMultiplier);
        requestLayout();
        invalidate();
    }

    public void setTextSize(float size) {
        textSizePx = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(textSizePx);
        outerPaint.setTextSize(textSizePx * 0.9f);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void selectItem(int index) {
        currentItem = index;
        dragOffset = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0 || index < 0) {
            return 0;
        }
        return Math.min(index, count - 1);
    }

    private int wrap(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        int i = index % count;
        return i < 0 ? i + count : i;
    }

    private float itemHeight() {
        return textSizePx * lineSpacingMultiplier;
    }

    private String label(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(textSizePx * 4) + getPaddingLeft() + getPaddingRight();
        int count = count();
        for (int i = 0; i < count && i < 200; i++) {
            wanted = Math.max(wanted, (int) Math.ceil(centerPaint.measureText(label(i)))
                    + getPaddingLeft() + getPaddingRight());
        }
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat at even spacing, with the outer rows in slightly smaller text; the
     * library's wheel draws its rows on a curved drum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = count();
        if (count == 0) {
            return;
        }
        int reach = VISIBLE_ITEMS / 2 + 1 + (int) Math.abs(dragOffset / itemHeight);
        for (int k = -reach; k <= reach; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = wrap(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * itemHeight + dragOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            float baseline = y - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(label(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (!cyclic) {
                        dy = Math.min(dy, currentItem * itemHeight);
                        dy = Math.max(dy, -(count - 1 - currentItem) * itemHeight);
                    }
                    dragOffset = dy;
                    invalidate();
                }
                return true;
            // A release jumps straight to the nearest whole row; the library's wheel also flings
            // with inertia after a fast swipe and animates into place, which this stub does not.
            case MotionEvent.ACTION_UP:
                int steps;
                if (dragging) {
                    steps = Math.round(-dragOffset / itemHeight);
                } else {
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    performClick();
                }
                int target = currentItem + steps;
                selectItem(cyclic ? wrap(target) : clamp(target));
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
