/*
 * Ties the views of the activity_action_video_detail layout to public fields, so callers can reach
 * them directly. A static table gives each view id a slot in the array that mapBindings fills from
 * the inflated tree. The constructor casts each slot to its view type, with slot 0 being the root.
 * Every inflate overload ends either in bind, which checks the root tag before constructing, or in
 * DataBindingUtil.inflate. The layout has no variables or observed fields, so the dirty flag is
 * the only state and a rebind only clears it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.ui.MyScrollview;
import com.bralazo.child.ui.MyVideoView;

public class ActivityActionVideoDetailBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings has none to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot index in the array mapBindings returns. The constructor's
     * casts read the same indices, so the two must change together or a cast fails.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout bofanq;
    public final TextView description;
    private final LinearLayout mboundView0;
    public final MyScrollview myScrollview;
    public final ProgressBar progressBar;
    public final TextView title;
    public final RelativeLayout toolbar;
    public final ImageView toolbarBack;
    public final TextView toolbarTitle;
    public final TextView updatatime;
    public final RecyclerView videoList;
    public final MyVideoView videoplayer;
    public final ImageView videoplayerImage;
    /**
     * Starts at -1, all bits set, so the binding counts as pending until the first executeBindings
     * clears it to 0.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.toolbar, 1);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.toolbar_back, 2);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.toolbar_title, 3);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.bofanq, 4);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.videoplayer, 5);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.videoplayerImage, 6);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.progressBar, 7);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.myScrollview, 8);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.title, 9);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.updatatime, 10);
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.description, 11);
        // Slot 12 is the highest, so the array needs 13 slots once the root at 0 is counted.
        ActivityActionVideoDetailBinding.sViewsWithIds.put(R.id.videoList, 12);
    }
    
    public ActivityActionVideoDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 is the number of observable fields this binding tracks, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 13 is the 12 ids in the table plus slot 0 for the root. For example, the videoList id
        // maps to 12, so videoList reads mapBindings[12].
        final Object[] mapBindings = mapBindings(bindingComponent, root, 13, ActivityActionVideoDetailBinding.sIncludes, ActivityActionVideoDetailBinding.sViewsWithIds);
        this.bofanq = (RelativeLayout)mapBindings[4];
        this.description = (TextView)mapBindings[11];
        (this.mboundView0 = (LinearLayout)mapBindings[0]).setTag(null);
        this.myScrollview = (MyScrollview)mapBindings[8];
        this.progressBar = (ProgressBar)mapBindings[7];
        this.title = (TextView)mapBindings[9];
        this.toolbar = (RelativeLayout)mapBindings[1];
        this.toolbarBack = (ImageView)mapBindings[2];
        this.toolbarTitle = (TextView)mapBindings[3];
        this.updatatime = (TextView)mapBindings[10];
        this.videoList = (RecyclerView)mapBindings[12];
        this.videoplayer = (MyVideoView)mapBindings[5];
        this.videoplayerImage = (ImageView)mapBindings[6];
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Marks everything dirty and requests a rebind; the rebind here only resets the flag.
        this.invalidateAll();
    }
    
    public static ActivityActionVideoDetailBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityActionVideoDetailBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // The root must carry the tag this layout sets. A null or different tag throws, and the
        // message shows the tag that was found.
        if (!"layout/activity_action_video_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityActionVideoDetailBinding(dataBindingComponent, view);
    }
    
    public static ActivityActionVideoDetailBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityActionVideoDetailBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout params are not
        // resolved against a parent. The result then goes through the tag check in bind.
        return bind(layoutInflater.inflate(R.layout.activity_action_video_detail, null, false), dataBindingComponent);
    }
    
    public static ActivityActionVideoDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityActionVideoDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // When a parent is given, the work goes to DataBindingUtil.inflate, which returns the
        // binding for this layout.
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_action_video_detail, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        // Nothing is bound from variables, so the only work is clearing the flag. It does so under
        // the same lock that invalidateAll and hasPendingBindings use.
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
            // Set to 1 before requestRebind, so hasPendingBindings reports true until
            // executeBindings runs.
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
        // The layout declares no variables, so every id is refused and false tells the caller
        // nothing was set.
        return false;
    }
}
