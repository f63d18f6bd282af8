package com.talnovel.base;

import android.content.Context;

import com.talnovel.LayoutSuperMan;

/**
 * Base of the older list adapters: the context and the view builder; rows are their item index.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected LayoutSuperMan man;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.man = LayoutSuperMan.getInstance();
    }

    /** Subclasses that keep their data list return its rows; the base has none. */
    @Override
    public Object getItem(int position) {
        // Null here, so callers may use getItem only where a subclass overrides it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself, so ids change when rows move.
        return position;
    }
}
