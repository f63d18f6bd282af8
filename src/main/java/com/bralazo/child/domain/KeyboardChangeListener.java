/*
 * Reports soft-keyboard show and hide by watching the content view's height on each global layout.
 * The first nonzero height is kept as the no-keyboard height and later heights are compared
 * against it. The constructor registers the listener and destroy removes it, so destroy belongs in
 * the activity's teardown.
 */
package com.bralazo.child.domain;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final static String TAG = "ListenerHandler";

	private View mContentView;

	private int mOriginHeight;

	private int mPreHeight;

	public void setKeyBoardListener(KeyBoardListener keyboardListener) {
		this.mKeyboardListener = keyboardListener;
	}

	private KeyBoardListener mKeyboardListener;

	/**
	 * With a null activity nothing is registered, so onGlobalLayout never runs.
	 */
	public KeyboardChangeListener(Activity contextObj) {
		if (null == contextObj) {
			Log.i(TAG, "activity is null");
			return;
		}
		mContentView = findContentView(contextObj);
		if (null != mContentView) {
			addContentTreeObserver();
		}
	}

	private View findContentView(Activity contextObj) {
		return contextObj.findViewById(android.R.id.content);
	}

	private void addContentTreeObserver() {
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {

		int currHeight = mContentView.getHeight();

		if (currHeight == 0) {
			Log.i(TAG, "currHeight is 0");
			return;
		}

		boolean hasChange = false;

		// the first measured height is taken as the height without keyboard
		if (mPreHeight == 0) {
			mPreHeight = currHeight;
			mOriginHeight = currHeight;
		} else {
			if (mPreHeight != currHeight) {
				hasChange = true;
				mPreHeight = currHeight;
			} else {
				hasChange = false;
			}
		}

		// Example: baseline 1800, then 1100 gives isShow true and keyboardHeight 700; back to 1800
		// gives false and 0. Changes before setKeyBoardListener are tracked but not reported.
		if (hasChange) {
			boolean isShow;
			int keyboardHeight = 0;

			if (mOriginHeight == currHeight) {
				isShow = false;
			} else {
				keyboardHeight = mOriginHeight - currHeight;
				isShow = true;
			}

			if (mKeyboardListener != null) {
				mKeyboardListener.onKeyboardChange(isShow, keyboardHeight);
			}
		}

	}

	public void destroy() {
		// removeOnGlobalLayoutListener exists from API 16, so on older versions the listener stays
		// registered.
		if (mContentView != null && Build.VERSION.SDK_INT >= 16) {
			mContentView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}
	}

	public interface KeyBoardListener {
		public void onKeyboardChange(boolean isShow, int keyboardHeight);
	}
}
