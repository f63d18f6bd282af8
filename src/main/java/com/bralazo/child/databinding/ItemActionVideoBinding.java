/*
 * Gives typed access to the views of one item_action_video row: the root and another LinearLayout,
 * two ImageViews and five TextViews. The constructor, reached through bind or inflate, fills these
 * fields with one mapBindings pass and marks the binding dirty. Nothing in the binding sets text
 * or images. Callers write to the exposed views directly, and the dirty flag only tracks whether
 * the empty rebind has run.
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
 * Binding for item_action_video (one row of the action-video and campaign lists) with no variables
 * or expressions; it only exposes the views whose ids appear in sViewsWithIds.
 */
public class ItemActionVideoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers follow the puts below, from url in slot 1 to publictime in slot 8; the
     * constructor reads fields by these numbers.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView count;
    public final TextView description;
    private final LinearLayout mboundView0;
    public final LinearLayout otherContents;
    public final TextView publictime;
    public final TextView title;
    public final TextView updatatime;
    /**
     * Despite its name this field is an ImageView, filled from slot 1.
     */
    public final ImageView url;
    public final ImageView videoImage;
    /**
     * Begins as -1 so that the binding is reported as pending from the start.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.url, 1);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.videoImage, 2);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.title, 3);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.otherContents, 4);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.count, 5);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.updatatime, 6);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.description, 7);
        ItemActionVideoBinding.sViewsWithIds.put(R.id.publictime, 8);
    }
    
    public ItemActionVideoBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Length 9 is one slot for the root and one for each of the eight ids; any id not found in
        // the tree leaves its slot null.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 9, ItemActionVideoBinding.sIncludes, ItemActionVideoBinding.sViewsWithIds);
        // Assignment order is alphabetical, but each index comes from sViewsWithIds; for example,
        // count reads slot 5 and videoImage reads slot 2.
        this.count = (TextView)mapBindings[5];
        this.description = (TextView)mapBindings[7];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.otherContents = (LinearLayout)mapBindings[4];
        this.publictime = (TextView)mapBindings[8];
        this.title = (TextView)mapBindings[3];
        this.updatatime = (TextView)mapBindings[6];
        this.url = (ImageView)mapBindings[1];
        this.videoImage = (ImageView)mapBindings[2];
        // Runs after the root's layout tag was cleared, so this root cannot be bound a second time
        // through bind.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static ItemActionVideoBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemActionVideoBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // A row inflated from a different layout, or a root already bound once (its tag is now
        // null), fails here with the found tag in the message.
        if (!"layout/item_action_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemActionVideoBinding(dataBindingComponent, view);
    }
    
    public static ItemActionVideoBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemActionVideoBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Creates a detached row with no parent, so XML layout parameters on the root are not
        // applied; list rows usually go through the overload that takes a parent.
        return bind(layoutInflater.inflate(R.layout.item_action_video, null, false), dataBindingComponent);
    }
    
    public static ItemActionVideoBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ItemActionVideoBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // Passing the parent lets the inflater apply the row's layout parameters; attachToParent
        // decides whether the row is added to it.
        return DataBindingUtil.inflate(layoutInflater, R.layout.item_action_video, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag only; the views keep whatever values callers set.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the lock so that a concurrent invalidateAll is seen.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Triggers a later executeBindings, which here just clears the flag again.
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Zero observed fields were registered in the constructor, so there is nothing to react
        // to.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // The layout defines no variables, so every id is rejected.
        return false;
    }
}
