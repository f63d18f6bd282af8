/*
 * Gives typed access to the root LinearLayout, a cover ImageView and the title and author
 * TextViews of one item_electronic_book cell. Every factory reaches the constructor, which fills
 * the four fields from a single mapBindings pass and then requests a first, empty rebind. Contents
 * are written to the exposed views by callers. The binding itself only tracks a pending flag that
 * invalidateAll sets and executeBindings clears.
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
 * Binding for item_electronic_book (one cell of the picture-book grid) with no variables or
 * expressions; it only exposes the views whose ids appear in sViewsWithIds.
 */
public class ItemElectronicBookBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds coverurl in slot 1, title in slot 2 and author in slot 3; slot 0 is reserved for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView author;
    public final ImageView coverurl;
    private final LinearLayout mboundView0;
    public final TextView title;
    /**
     * Starts at -1 so that hasPendingBindings is already true before the constructor invalidates.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.coverurl, 1);
        ItemElectronicBookBinding.sViewsWithIds.put(R.id.title, 2);
        ItemElectronicBookBinding.sViewsWithIds.put(R.id.author, 3);
    }
    
    public ItemElectronicBookBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Length 4 is the root plus three ids; adding an id means raising this count and adding a
        // put above.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 4, ItemElectronicBookBinding.sIncludes, ItemElectronicBookBinding.sViewsWithIds);
        // Indexes come from sViewsWithIds, not from field order; for example, author is slot 3
        // although it is assigned first.
        this.author = (TextView)mapBindings[3];
        this.coverurl = (ImageView)mapBindings[1];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.title = (TextView)mapBindings[2];
        // The layout tag on the root was cleared above, so only this binding is created for the
        // root; a second bind throws.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static ItemElectronicBookBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemElectronicBookBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // The root must still carry this layout's marker tag. A cell from another layout, or one
        // already bound, throws a RuntimeException.
        if (!"layout/item_electronic_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemElectronicBookBinding(dataBindingComponent, view);
    }
    
    public static ItemElectronicBookBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemElectronicBookBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // With no parent, the cell's root LayoutParams attributes are not applied; bind then
        // checks the tag.
        return bind(layoutInflater.inflate(R.layout.item_electronic_book, null, false), dataBindingComponent);
    }
    
    public static ItemElectronicBookBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemElectronicBookBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // When a parent is given, the inflater uses it for layout parameters and attaches the view
        // only if attachToParent is true.
        return DataBindingUtil.inflate(layoutInflater, R.layout.item_electronic_book, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so the rebind consists of clearing the flag.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays false between an executeBindings and the next invalidateAll.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Asks for executeBindings to run later instead of updating anything now.
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With no observed fields registered, every field id is ignored.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // Every variable id is unknown to this layout and is refused.
        return false;
    }
}
