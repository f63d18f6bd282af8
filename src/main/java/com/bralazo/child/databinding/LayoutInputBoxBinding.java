/*
 * Wraps layout_input_box, an EditText and a TextView, which the constructor pulls out of
 * mapBindings once and exposes as final fields. bind checks the root's generated tag before
 * building, and the inflate overloads either inflate then bind, or defer to
 * DataBindingUtil.inflate. With no variables or observed fields, executeBindings only clears
 * mDirtyFlags, so the rebind cycle never touches the views.
 */
package com.bralazo.child.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Binding for layout_input_box (the comment box under the imprint lists) with no variables or
 * expressions; it only exposes the views whose ids appear in sViewsWithIds.
 */
public class LayoutInputBoxBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot per id: inputEdit at 1, inputBtn at 2. Slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView inputBtn;
    public final EditText inputEdit;
    private final LinearLayout mboundView0;
    /**
     * -1 until invalidateAll in the constructor sets it to 1; executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.inputEdit, 1);
        LayoutInputBoxBinding.sViewsWithIds.put(R.id.inputBtn, 2);
    }
    
    public LayoutInputBoxBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 3 is the root plus the two id'd views. An id added to sViewsWithIds needs a slot below
        // this length.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 3, LayoutInputBoxBinding.sIncludes, LayoutInputBoxBinding.sViewsWithIds);
        this.inputBtn = (TextView)mapBindings[2];
        this.inputEdit = (EditText)mapBindings[1];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings answers true right after construction
        // until the scheduled pass runs.
        this.invalidateAll();
    }
    
    public static LayoutInputBoxBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutInputBoxBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // A view from another layout fails here. So does a root already bound once, because its
        // tag is cleared in the constructor.
        if (!"layout/layout_input_box_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutInputBoxBinding(dataBindingComponent, view);
    }
    
    public static LayoutInputBoxBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutInputBoxBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.layout_input_box, null, false), dataBindingComponent);
    }
    
    public static LayoutInputBoxBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutInputBoxBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // Unlike the two-argument inflate, this can attach the root to viewGroup.
        // DataBindingUtil.inflate picks the binding class from the layout id.
        return DataBindingUtil.inflate(layoutInflater, R.layout.layout_input_box, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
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
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // Returns false for any id, since the layout declares no variables to set.
        return false;
    }
}
