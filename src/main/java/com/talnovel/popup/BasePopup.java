/*
 * Declares the two views a popup supplies: animated and content.
 */
package com.talnovel.popup;

import android.view.View;

public interface BasePopup {
	public View getAnimaView();

	/** 显示内容view */
	public View getPopupView();
}
