/*
 * Shows a view as a 300×300 dp toast-type window overlay for a given number of seconds, then
 * removes it on the main thread. A static flag allows only one such overlay at a time.
 */
package com.bralazo.child.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.talnovel.rxjava.AndroidSchedulers;
import com.talnovel.utils.DensityUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlertTools {
private static boolean isShowing = false;
	
	// 自定义吐丝提示框
	public static void showCustomToast(Context context,View view,int duration) {
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	    params.height = DensityUtils.dp2px(context, 300);
	    params.width = DensityUtils.dp2px(context, 300);
	    // The window neither takes focus nor receives touches, so input still reaches whatever
	    // lies beneath it.
	    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON 
	    		| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
	    params.format = PixelFormat.TRANSLUCENT;  
	    params.type = WindowManager.LayoutParams.TYPE_TOAST;
	    // While an overlay is up, later calls return without adding their view, and that view is
	    // never shown.
	    if(!isShowing)
	    	wm.addView(view, params);
	    else return;
	    isShowing = true;
	    // duration is in seconds, so 3 removes the view about three seconds later; the flag clears
	    // only at that point.
	    Observable.timer(duration, TimeUnit.SECONDS)
	    .subscribeOn(Schedulers.newThread())
	    .observeOn(AndroidSchedulers.mainThread())
	    .subscribe(new Action1<Long>() {
			@Override
			public void call(Long arg0) {
				wm.removeView(view);
				isShowing = false;
			}
		});
	}
}
