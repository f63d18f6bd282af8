/*
 * Data-binding class for the picture-book detail layout; it has no variables or expressions, so it
 * only looks up views. The constructor has mapBindings walk the inflated tree once and fill a
 * five-slot array: slot 0 is the root LinearLayout, and slots 1 to 4 are the views listed in
 * sViewsWithIds. bind checks the root's layout tag before wrapping it, and every inflate variant
 * ends by inflating the layout and binding it. The dirty flag only records whether a rebind is
 * pending, and executeBindings simply clears it.
 */
package com.bralazo.child.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * Binding for activity_electronic_book_detail (the picture-book reader: the page pager, prev/next
 * and the page number) with no variables or expressions; it only exposes the views whose ids
 * appear in sViewsWithIds.
 */
public class ActivityElectronicBookDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    public final TextView number;
    public final TextView shang;
    public final ViewPager viewPager;
    public final TextView xia;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.viewPager, 1);
        ActivityElectronicBookDetailBinding.sViewsWithIds.put(R.id.shang, 2);
        ActivityElectronicBookDetailBinding.sViewsWithIds.put(R.id.number, 3);
        ActivityElectronicBookDetailBinding.sViewsWithIds.put(R.id.xia, 4);
    }
    
    public ActivityElectronicBookDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 5 is the array length: the root plus the four views in sViewsWithIds.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 5, ActivityElectronicBookDetailBinding.sIncludes, ActivityElectronicBookDetailBinding.sViewsWithIds);
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.number = (TextView)mapBindings[3];
        this.shang = (TextView)mapBindings[2];
        this.viewPager = (ViewPager)mapBindings[1];
        this.xia = (TextView)mapBindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static ActivityElectronicBookDetailBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityElectronicBookDetailBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // A view not inflated from this layout carries another tag and is rejected with a
        // RuntimeException.
        if (!"layout/activity_electronic_book_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityElectronicBookDetailBinding(dataBindingComponent, view);
    }
    
    public static ActivityElectronicBookDetailBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityElectronicBookDetailBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent, so the root's layout params from the XML are not applied.
        return bind(layoutInflater.inflate(R.layout.activity_electronic_book_detail, null, false), dataBindingComponent);
    }
    
    public static ActivityElectronicBookDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityElectronicBookDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_electronic_book_detail, viewGroup, attachToParent, dataBindingComponent);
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
            // True only between invalidateAll and the next executeBindings.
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
        // There are no variables, so every variable id is refused with false.
        return false;
    }
}
