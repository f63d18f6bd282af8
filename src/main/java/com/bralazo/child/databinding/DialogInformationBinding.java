/*
 * Gives typed access to the report dialog views: the root FrameLayout, an inner LinearLayout, a
 * close TextView, two plain Views, two number TextViews and a RecyclerView. A bind or inflate call
 * reaches the constructor, which fills all eight fields from one mapBindings pass over the tree.
 * The binding holds no data and registers no observers. Its only moving part is mDirtyFlags, which
 * invalidateAll sets and executeBindings clears.
 */
package com.bralazo.child.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Binding for dialog_information (the report information dialog) with no variables or expressions;
 * it only exposes the views whose ids appear in sViewsWithIds.
 */
public class DialogInformationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots follow the order of the puts below, from informationDialogLayout in slot 1 to
     * informationRecyclerView in slot 7; the field assignments in the constructor rely on these
     * exact numbers.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView close;
    /**
     * Typed only as View, so callers get no widget-specific methods on it; the same holds for
     * currentLength.
     */
    public final View cotalLength;
    public final View currentLength;
    public final LinearLayout informationDialogLayout;
    public final RecyclerView informationRecyclerView;
    private final FrameLayout mboundView0;
    public final TextView num1;
    public final TextView num2;
    /**
     * Any nonzero value means a rebind is pending; -1 holds until the constructor sets it to 1.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.informationDialogLayout, 1);
        DialogInformationBinding.sViewsWithIds.put(R.id.close, 2);
        DialogInformationBinding.sViewsWithIds.put(R.id.cotalLength, 3);
        DialogInformationBinding.sViewsWithIds.put(R.id.currentLength, 4);
        DialogInformationBinding.sViewsWithIds.put(R.id.num1, 5);
        DialogInformationBinding.sViewsWithIds.put(R.id.num2, 6);
        DialogInformationBinding.sViewsWithIds.put(R.id.informationRecyclerView, 7);
    }
    
    public DialogInformationBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Length 8 is the root plus the seven ids mapped above; an id missing from the inflated
        // tree leaves its slot null.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 8, DialogInformationBinding.sIncludes, DialogInformationBinding.sViewsWithIds);
        // Fields are read by slot number, not in field order; for example, close comes from slot 2
        // and num2 from slot 6.
        this.close = (TextView)mapBindings[2];
        this.cotalLength = (View)mapBindings[3];
        this.currentLength = (View)mapBindings[4];
        this.informationDialogLayout = (LinearLayout)mapBindings[1];
        this.informationRecyclerView = (RecyclerView)mapBindings[7];
        (this.mboundView0 = (FrameLayout)mapBindings[0]).setTag(null);
        this.num1 = (TextView)mapBindings[5];
        this.num2 = (TextView)mapBindings[6];
        // The root's layout tag is cleared above, so this binding is the only one a bind call can
        // create for that root.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static DialogInformationBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static DialogInformationBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // A view inflated from another layout, or a root whose tag was cleared by an earlier bind,
        // fails this check and throws.
        if (!"layout/dialog_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogInformationBinding(dataBindingComponent, view);
    }
    
    public static DialogInformationBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static DialogInformationBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates without a parent and without attaching, then validates the root tag through
        // bind.
        return bind(layoutInflater.inflate(R.layout.dialog_information, null, false), dataBindingComponent);
    }
    
    public static DialogInformationBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static DialogInformationBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // The parent is used by the inflater, and the view is attached to it only when
        // attachToParent is true.
        return DataBindingUtil.inflate(layoutInflater, R.layout.dialog_information, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The layout binds no data, so clearing the flag is the whole rebind.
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
        // Schedules executeBindings; the flag set above keeps hasPendingBindings true until that
        // runs.
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Returns false for any field id, since no observable fields were registered.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // No variable ids exist for this layout, so nothing is ever stored.
        return false;
    }
}
