package com.bralazo.child.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.bralazo.child.view.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in a list (never null) and is the click listener of
 * the views that subclasses look up with findViewById(parent, id, true).
 */
public abstract class SimpleAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected Context context;
    protected List<T> data;

    public SimpleAdapter(Context context, List<T> data) {
        this.context = context;
        // A given list is kept, not copied, so addData also appends to the caller's list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Replaces the rows; null means no rows.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of the next page.
     */
    public void addData(List<T> data) {
        // Null appends nothing but still refreshes the list.
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions. They do not follow an item once setData replaces the rows.
        return position;
    }

    /**
     * Looks up a child of a row; with setClick the adapter becomes its click listener.
     */
    protected View findViewById(View parent, int id, boolean setClick) {
        View view = parent.findViewById(id);
        // A missing view is returned as null with no listener, so callers that cast or use it must
        // expect null.
        if (setClick && view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastView.showToast(msg, context);
    }

    @Override
    public abstract void onClick(View v);
}
