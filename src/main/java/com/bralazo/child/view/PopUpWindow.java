/*
 * Wraps a list adapter in a drop-down popup anchored under a view. Item taps from the adapter are
 * forwarded to one listener. Every call to dismiss first reports position -1, index -1 and an
 * empty value to that same listener, so it can tell closing apart from choosing. The width is left
 * for the owner to set.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralazo.child.R;
import com.bralazo.child.adapter.DropDownListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.entity.KeyVal;

import java.util.List;

public class PopUpWindow extends PopupWindow {

    private ListView lvList;
    private Context context;
    private DropDownListAdapter dropDownListAdapter;
    private OnItemClickListener onItemClickListener;

    public PopUpWindow(Context context) {
        super(context);
        init(context);
    }

    public PopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init(context);
    }

    public void setOnItemClickListener (OnItemClickListener listener){
        onItemClickListener = listener;
    }

    public void setPopWidth(int val) {
        setWidth(val);
    }

    private void init(final Context context) {
        this.context = context;

        View view = View.inflate(this.context, R.layout.popup_clist_layout, null);
        setContentView(view);

        // Being focusable with a background drawable lets the back key and outside touches close
        // the popup.
        setFocusable(true);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.popup_clist));

        lvList = (ListView) view.findViewById(R.id.lv_List);

        // Starts with no data; setData fills it later.
        dropDownListAdapter = new DropDownListAdapter(this.context, null);
        lvList.setAdapter(dropDownListAdapter);

        dropDownListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int index, String val) {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(position, index, val);
            }
        });
    }

    public void show(View view) {
        // Zero offsets place the popup directly below the anchor's left edge.
        showAsDropDown(view, 0, 0);
    }

    public int getDataCount() {
        return dropDownListAdapter.getCount();
    }

    public void setData(List<KeyVal> data) {
        dropDownListAdapter.setData(data);
    }

    @Override
    public void dismiss() {
        // Any listener that dismisses on a choice must ignore position -1, or it re-enters this
        // method.
        if (onItemClickListener != null) onItemClickListener.onClick(-1, -1, "");
        super.dismiss();
    }
}
