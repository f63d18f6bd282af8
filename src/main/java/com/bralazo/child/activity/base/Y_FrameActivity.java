/*
 * Hooks that BaseActivity calls from onCreate, plus widgetClick, the target of forwarded clicks.
 */
package com.bralazo.child.activity.base;

import android.view.View;

public interface Y_FrameActivity {
	
	
	/**
	 * 设置根布局
	 */
	void setRootView();

	/**
	 * 初始化数据
	 */
	void initData();

	/**
	 * 初始化控件
	 */
	void initWidget();

	/**
	 * 设置样式
	 */
	void setTheme();

	void widgetClick(View v);

}
