/*
 * Shows toasts with a custom text layout, reusing one static Toast and one inflated view across
 * all calls, so each new message updates the shared toast.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.child.R;

public class ToastView {
	/**
	 * Created by whichever overload runs first, which also fixes the duration for every later
	 * toast: short if that call passed a string, long if it passed a resource id.
	 */
	static Toast toast;
	static View layout;     // 设置View

	/**
	 * 提示信息内容（字符串）
	 * @param str
	 * @param context
	 */
	public static void showToast(String str, Context context) {
		if (layout == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.view_toast_layout, null);
		}

		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		TextView tvToastContent = (TextView) layout.findViewById(R.id.tvToastContent);
		tvToastContent.setText(str);
		toast.setView(layout);
		// Gravity is set only here, but it is set on the shared toast, so it persists for later
		// resource-id toasts.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


	/**
	 * 提示信息内容（字符串对应的值）
	 * @param strId
	 * @param context
	 */
	public static void showToast(int strId, Context context) {
		if (layout == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.view_toast_layout, null);
		}

		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_LONG);
		}

		TextView tvToastContent = (TextView) layout.findViewById(R.id.tvToastContent);
		tvToastContent.setText(strId);
		toast.setView(layout);
		toast.show();
	}

}
