/*
 * Wraps layout_order_detail: five content TextViews and zhfu, found once via mapBindings in the
 * constructor and held as public final fields for callers to fill directly. bind refuses roots
 * without the layout's generated tag, and the inflate overloads lead either to bind or to
 * DataBindingUtil.inflate. No expressions exist, so the rebind cycle started by invalidateAll ends
 * with executeBindings just zeroing the dirty flags.
 */
package com.bralazo.child.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Binding for layout_order_detail (the campaign order details) with no variables or expressions;
 * it only exposes the views whose ids appear in sViewsWithIds.
 */
public class LayoutOrderDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 5 go to content1 through content5 in order, and 6 goes to zhfu. Slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView content1;
    public final TextView content2;
    public final TextView content3;
    public final TextView content4;
    public final TextView content5;
    private final LinearLayout mboundView0;
    public final TextView zhfu;
    /**
     * Starts at -1, becomes 1 in the constructor's invalidateAll, and becomes 0 when
     * executeBindings runs.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.content1, 1);
        LayoutOrderDetailBinding.sViewsWithIds.put(R.id.content2, 2);
        LayoutOrderDetailBinding.sViewsWithIds.put(R.id.content3, 3);
        LayoutOrderDetailBinding.sViewsWithIds.put(R.id.content4, 4);
        LayoutOrderDetailBinding.sViewsWithIds.put(R.id.content5, 5);
        LayoutOrderDetailBinding.sViewsWithIds.put(R.id.zhfu, 6);
    }
    
    public LayoutOrderDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        // 0 fields observed, in line with onFieldChange returning false.
        super(bindingComponent, root, 0);
        // 7 is one past zhfu's slot 6. If an id here is bound to a view that is not a TextView,
        // the casts below throw ClassCastException.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 7, LayoutOrderDetailBinding.sIncludes, LayoutOrderDetailBinding.sViewsWithIds);
        this.content1 = (TextView)mapBindings[1];
        this.content2 = (TextView)mapBindings[2];
        this.content3 = (TextView)mapBindings[3];
        this.content4 = (TextView)mapBindings[4];
        this.content5 = (TextView)mapBindings[5];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.zhfu = (TextView)mapBindings[6];
        // Runs after the root tag was cleared, so this root can be wrapped only once through bind.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static LayoutOrderDetailBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutOrderDetailBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // The "_0" suffix marks the root of the layout. Views from other layouts, and roots
        // already bound, throw here.
        if (!"layout/layout_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutOrderDetailBinding(dataBindingComponent, view);
    }
    
    public static LayoutOrderDetailBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutOrderDetailBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Parentless inflation: the root's layout_* attributes get no LayoutParams until the view
        // is added to a parent.
        return bind(layoutInflater.inflate(R.layout.layout_order_detail, null, false), dataBindingComponent);
    }
    
    public static LayoutOrderDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutOrderDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.layout_order_detail, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to compute; clearing the flags is what makes hasPendingBindings turn false.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any value other than 0 means pending, and 1 is the only bit ever set.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return false;
    }
}
