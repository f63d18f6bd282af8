package com.talnovel.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.talnovel.utils.DensityUtils;

/**
 * A focusable popup holding one content view (a picker list); a touch outside closes it.
 */
public class CommentPopup extends PopupWindow implements BasePopup {
    private final Activity mActivity;
    private final View mContentView;

    public CommentPopup(Activity activity, View contentView, int width, int height) {
        // The true flag makes the popup focusable, so it takes key events and the back key closes
        // it.
        super(contentView, width, height, true);
        this.mActivity = activity;
        this.mContentView = contentView;
        // Older platform versions close a popup on an outside touch only when it has a background
        // drawable.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    /**
     * Shows the popup under the anchor. With gravity 0 it drops down from the anchor's left edge;
     * otherwise the gravity aligns it to the anchor and it sits offsetDp lower.
     */
    public void showPopupWindow(View anchor, int gravity, float offsetDp) {
        // A finishing activity's window is going away and showing over it can fail, so nothing is
        // shown.
        if (mActivity.isFinishing()) {
            return;
        }
        if (gravity == 0) {
            showAsDropDown(anchor);
        } else {
            // Only the horizontal bits of gravity are passed on. The offset is in dp: 8dp at
            // density 2 gives 16px.
            showAsDropDown(anchor, 0, DensityUtils.dp2px(mActivity, offsetDp), gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Override
    public View getAnimaView() {
        return mContentView;
    }

    @Override
    public View getPopupView() {
        return mContentView;
    }
}
