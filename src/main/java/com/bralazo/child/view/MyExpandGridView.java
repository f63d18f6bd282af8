/*
 * A GridView that measures itself tall enough for all its rows and can report taps that land
 * outside any item. A touch counts as a tap while its raw Y stays within 100 pixels of the anchor
 * point. When such a tap is released over no item, the optional listener decides the return value.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class MyExpandGridView extends GridView {
	
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;
	private boolean isClick = false;
    private float moveDistance = -1;
	public MyExpandGridView(Context context) {
		super(context);
	}

	public MyExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode; AT_MOST with this size lets the grid take the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 点击空白位置 的事件监听器
	 */
	public static interface OnTouchInvalidPositionListener {
			/**
			 * @return 是否要中断事件
			 */
			boolean onTouchInvalidPosition(int motionEvent, View view);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
			mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}
        // 判断  移动距离 判定点击事件
        if(moveDistance == -1){
            moveDistance = event.getRawY();
        }
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN :
				isClick = true;
				moveDistance = event.getRawY();
				break;
		}

		// Example: a down at raw Y 500 followed by a move to 620 is more than 100 away, so the
		// gesture stops being a tap until the next down.
		if (event.getAction()==MotionEvent.ACTION_MOVE && (event.getRawY() > moveDistance + 100 || event.getRawY() < moveDistance - 100 )) {
			isClick = false;
			moveDistance = event.getRawY();
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP :
				if (!isClick) {
					return super.onTouchEvent(event);
				}
				if (!isEnabled()) {
					// A disabled view that is clickable still consumes the touch
					// events, it just doesn't respond to them.
					return isClickable() || isLongClickable();
				}
				
				// The grid still receives the up event so its own touch handling completes; the
				// listener's answer then becomes the result.
				if (pointToPosition((int)event.getX(), (int)event.getY()) == INVALID_POSITION) {
					// 中断事件
					super.onTouchEvent(event);
					return mTouchInvalidPosListener.onTouchInvalidPosition(
							event.getActionMasked(), this);
				}
		}
		return super.onTouchEvent(event);
	}
}
