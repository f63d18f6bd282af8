/*
 * Wraps the item_good_situation layout. The constructor looks up its seven id'd views once through
 * the data-binding library's mapBindings and keeps them in public final fields. Instances come
 * from bind, which insists on the layout's generated root tag, or from the inflate overloads,
 * which end in bind or DataBindingUtil.inflate. The dirty-flag methods keep the library's rebind
 * cycle turning, though with no variables each pass only resets mDirtyFlags.
 */
package com.bralazo.child.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Binding for item_good_situation (one row of the good-habit list (with an image in layout1, text
 * only in layout2)) with no variables or expressions; it only exposes the views whose ids appear
 * in sViewsWithIds.
 */
public class ItemGoodSituationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array mapBindings returns. R.id.img maps to 2, so img
     * is read from mapBindings[2], while slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView img;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    private final LinearLayout mboundView0;
    public final TextView time;
    public final TextView time2;
    public final TextView title;
    public final TextView title2;
    /**
     * Pending-work bits: -1 until the constructor's invalidateAll sets 1, then 0 after
     * executeBindings. Read and written only under synchronized(this).
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.layout1, 1);
        ItemGoodSituationBinding.sViewsWithIds.put(R.id.img, 2);
        ItemGoodSituationBinding.sViewsWithIds.put(R.id.title, 3);
        ItemGoodSituationBinding.sViewsWithIds.put(R.id.time, 4);
        ItemGoodSituationBinding.sViewsWithIds.put(R.id.layout2, 5);
        ItemGoodSituationBinding.sViewsWithIds.put(R.id.title2, 6);
        ItemGoodSituationBinding.sViewsWithIds.put(R.id.time2, 7);
    }
    
    public ItemGoodSituationBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 is the count of observed fields, matching onFieldChange, which never reports a
        // change.
        super(bindingComponent, root, 0);
        // 8 is the array length, one past the highest slot (7, time2). If a view's class differs
        // from its cast below, construction throws ClassCastException.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 8, ItemGoodSituationBinding.sIncludes, ItemGoodSituationBinding.sViewsWithIds);
        this.img = (ImageView)mapBindings[2];
        this.layout1 = (LinearLayout)mapBindings[1];
        this.layout2 = (LinearLayout)mapBindings[5];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.time = (TextView)mapBindings[4];
        this.time2 = (TextView)mapBindings[7];
        this.title = (TextView)mapBindings[3];
        this.title2 = (TextView)mapBindings[6];
        // setRootTag stores this binding on the root view. Because the root's layout tag was
        // cleared above, a second bind(view) on the same root fails bind's tag check.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static ItemGoodSituationBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemGoodSituationBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a root inflated from this layout carries the tag. Anything else throws with its
        // actual tag, printed as null when unset.
        if (!"layout/item_good_situation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGoodSituationBinding(dataBindingComponent, view);
    }
    
    public static ItemGoodSituationBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemGoodSituationBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // With no parent passed, the root gets no LayoutParams from a container.
        return bind(layoutInflater.inflate(R.layout.item_good_situation, null, false), dataBindingComponent);
    }
    
    public static ItemGoodSituationBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemGoodSituationBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.item_good_situation, viewGroup, attachToParent, dataBindingComponent);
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
        return false;
    }
}
