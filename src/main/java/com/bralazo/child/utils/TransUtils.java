package com.bralazo.child.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bralazo.child.domain.MsgTrans;
import com.bralazo.child.domain.YinJiCallBack;

/**
 * Hand-off slots between old screens: a screen that changed data leaves a note here, and the
 * screen below it reads and releases the note when it comes back to the front.
 */
public class TransUtils {

    /**
     * Static slots keep their objects alive until released, so readers clear them with the realse
     * methods once read.
     */
    private static MsgTrans msgCallBack;
    private static YinJiCallBack yinjiCallBack;
    private static int isRefresh;

    public static MsgTrans getMsgCallBack() {
        return msgCallBack;
    }

    public static void setMsgCallBack(MsgTrans trans) {
        msgCallBack = trans;
    }

    public static void realseMsgCallBack() {
        msgCallBack = null;
    }

    public static YinJiCallBack getYinjiCallBack() {
        return yinjiCallBack;
    }

    public static void setYinjiCallBack(YinJiCallBack callBack) {
        yinjiCallBack = callBack;
    }

    public static void realseYinJiCallBack() {
        yinjiCallBack = null;
    }

    /**
     * The report page's refresh flag (the server's f5pagess).
     */
    public static void setIsRefresh(int refresh) {
        isRefresh = refresh;
    }

    /**
     * Gives a ListView that sits inside a ScrollView the full height of all its rows, so it shows
     * every row instead of a one-row window.
     */
    public static void setListViewHeightBasedOnChildren(Context context, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the list's width is 0, so the screen width is used instead.
        int width = listView.getWidth() > 0 ? listView.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        // AT_MOST width lets rows wrap text as they would in the list; UNSPECIFIED height gives
        // each row its full height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Rows built without layout params get a wrap_content height before they are measured.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Dividers sit only between rows: 3 rows of 50 px with 1 px dividers and no padding give
        // 152.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
