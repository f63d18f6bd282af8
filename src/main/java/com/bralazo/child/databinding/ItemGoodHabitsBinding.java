/*
 * Wraps the root LinearLayout of an item_good_habits row. The binding exposes no other view, so
 * callers reach child views through getRoot. Both bind and inflate lead to the constructor, which
 * maps only the tagged root and marks the binding dirty. The only changing state is mDirtyFlags,
 * set by invalidateAll and cleared by executeBindings.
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

import com.bralazo.child.R;

/**
 * Binding for item_good_habits (one row of the good-habit situation list) with no variables, no
 * expressions and no views with ids; it only holds the root.
 */
public class ItemGoodHabitsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    /**
     * Starts as -1, which hasPendingBindings treats as pending.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        // Left null because no view in this layout is looked up by id; mapBindings then records
        // only tagged views.
        sViewsWithIds = null;
    }
    
    public ItemGoodHabitsBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Length 1 is just the root slot, since no id map is supplied.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 1, ItemGoodHabitsBinding.sIncludes, ItemGoodHabitsBinding.sViewsWithIds);
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        // With the root's layout tag cleared above, a repeated bind on this view throws.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static ItemGoodHabitsBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemGoodHabitsBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a root tagged for this layout passes; one already bound has a null tag and throws.
        if (!"layout/item_good_habits_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGoodHabitsBinding(dataBindingComponent, view);
    }
    
    public static ItemGoodHabitsBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemGoodHabitsBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates detached from any parent, so XML layout parameters on the root are not applied.
        return bind(layoutInflater.inflate(R.layout.item_good_habits, null, false), dataBindingComponent);
    }
    
    public static ItemGoodHabitsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemGoodHabitsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // The parent, when given, supplies layout parameters and receives the view only if
        // attachToParent is true.
        return DataBindingUtil.inflate(layoutInflater, R.layout.item_good_habits, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the rebind only resets the flag.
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
            this.mDirtyFlags = 1L;
        }
        // Schedules the empty executeBindings after the flag is set.
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields exist, so every change is declined.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // The layout declares no variables, so every id returns false.
        return false;
    }
}
