/*
 * Wraps layout_payment_method, exposing the jiage TextView and the layout3 RelativeLayout as
 * public final fields taken once from mapBindings. bind accepts only a root carrying the layout's
 * generated tag, and the inflate overloads funnel into bind or DataBindingUtil.inflate. With no
 * variables, a rebind started by invalidateAll only zeroes mDirtyFlags in executeBindings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Binding for layout_payment_method (the campaign payment-method choice) with no variables or
 * expressions; it only exposes the views whose ids appear in sViewsWithIds.
 */
public class LayoutPaymentMethodBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * jiage sits at slot 1 and layout3 at slot 2; mapBindings keeps slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView jiage;
    public final RelativeLayout layout3;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.jiage, 1);
        LayoutPaymentMethodBinding.sViewsWithIds.put(R.id.layout3, 2);
    }
    
    public LayoutPaymentMethodBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 3 slots: root, jiage, layout3. layout3 must be a RelativeLayout in the XML, or the cast
        // below throws.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 3, LayoutPaymentMethodBinding.sIncludes, LayoutPaymentMethodBinding.sViewsWithIds);
        this.jiage = (TextView)mapBindings[1];
        this.layout3 = (RelativeLayout)mapBindings[2];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        // setRootTag follows the clearing of the root's tag, so bind will reject this root
        // afterwards.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static LayoutPaymentMethodBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutPaymentMethodBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Compares against the exact tag string. A null tag or a view from another layout throws a
        // RuntimeException naming the tag found.
        if (!"layout/layout_payment_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPaymentMethodBinding(dataBindingComponent, view);
    }
    
    public static LayoutPaymentMethodBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutPaymentMethodBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Passes no parent and attachToParent false, so the caller adds the root to a container
        // itself.
        return bind(layoutInflater.inflate(R.layout.layout_payment_method, null, false), dataBindingComponent);
    }
    
    public static LayoutPaymentMethodBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayoutPaymentMethodBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // Returns the binding DataBindingUtil resolves for this layout id, attached to viewGroup
        // when attachToParent is true.
        return DataBindingUtil.inflate(layoutInflater, R.layout.layout_payment_method, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Synchronized like the other flag accesses, so a flag set by invalidateAll on one thread
        // is seen on another.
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
        return false;
    }
}
