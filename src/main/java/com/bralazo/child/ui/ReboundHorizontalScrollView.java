/*
 * A HorizontalScrollView that keeps a reference to its first child and records that child's bounds
 * in orginLocation after every layout. It also holds an optional ActoinUpListener. Touch events go
 * to the stock HorizontalScrollView handling.
 */
package com.bralazo.child.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class ReboundHorizontalScrollView extends HorizontalScrollView{
	private float startX;
	private boolean isHasReturn;
	private View mContentView;
	/**
	 * Bounds of the content child as last laid out, refreshed in every onLayout.
	 */
	private Rect orginLocation = new Rect();
	private ActoinUpListener mActoinUpListener;

	public ReboundHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ReboundHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			mContentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The child is looked up again here because views added in code, not inflated, never pass
		// through onFinishInflate.
		if(getChildCount() != 0)
			mContentView = getChildAt(0);
		if (mContentView == null)
			return;
		// The bounds are recorded after super.onLayout so they hold the child's final position for
		// this pass.
		orginLocation.set(mContentView.getLeft(), mContentView.getTop(),
				mContentView.getRight(), mContentView.getBottom());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(mContentView != null)
			return super.dispatchTouchEvent(ev);
		if(mContentView == null){
			return super.dispatchTouchEvent(ev);
		}
		int dura = 500;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			isHasReturn = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int offset = (int) ((ev.getX() - startX) * 0.3f);
			if (Math.abs(offset) > 0) {
				isHasReturn = true;
				mContentView.layout(orginLocation.left + offset, orginLocation.top, orginLocation.right + offset,
						orginLocation.bottom);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (isHasReturn) {
				TranslateAnimation anim = new TranslateAnimation(mContentView.getLeft(), orginLocation.left, 0, 0);
				anim.setDuration(dura);
				mContentView.startAnimation(anim);
				mContentView.layout(orginLocation.left, orginLocation.top, orginLocation.right,
						orginLocation.bottom);
				if(mActoinUpListener != null){
					mActoinUpListener.onActionUp(ev);
				}
			}
			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Callback type for a lifted finger, receiving the MotionEvent; in the shown code only
	 * TabPageIndiCator registers one.
	 */
	public interface ActoinUpListener{
		public void onActionUp(MotionEvent ev);
	}
	
	public void setActoinUpListener(ActoinUpListener mActoinUpListener) {
		this.mActoinUpListener = mActoinUpListener;
	}
}
