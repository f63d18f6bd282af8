/*
 * Exposes the views of the activity_campaign_detail layout as public fields, found once when the
 * binding is built: a title, a publish time, a description, an image named url and the
 * registrationActivities text. The id table gives each view a slot in the array mapBindings
 * returns, and the constructor reads the same slots, with slot 0 being the RelativeLayout root.
 * bind checks the root's tag first, and each inflate overload reaches it through bind or
 * DataBindingUtil.inflate. With no variables, binding work comes down to a dirty flag that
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;

public class ActivityCampaignDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView desc;
    private final RelativeLayout mboundView0;
    public final TextView publishtime;
    public final TextView registrationActivities;
    public final TextView title;
    /**
     * Named url but holds an ImageView, which is read from slot 4.
     */
    public final ImageView url;
    /**
     * The flag is -1 on creation, meaning pending. It becomes 0 after executeBindings and 1 after
     * invalidateAll.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.title, 1);
        ActivityCampaignDetailBinding.sViewsWithIds.put(R.id.publishtime, 2);
        ActivityCampaignDetailBinding.sViewsWithIds.put(R.id.desc, 3);
        ActivityCampaignDetailBinding.sViewsWithIds.put(R.id.url, 4);
        ActivityCampaignDetailBinding.sViewsWithIds.put(R.id.registrationActivities, 5);
    }
    
    public ActivityCampaignDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the five ids at 1 to 5 plus the root at 0.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 6, ActivityCampaignDetailBinding.sIncludes, ActivityCampaignDetailBinding.sViewsWithIds);
        this.desc = (TextView)mapBindings[3];
        (this.mboundView0 = (RelativeLayout)mapBindings[0]).setTag(null);
        this.publishtime = (TextView)mapBindings[2];
        this.registrationActivities = (TextView)mapBindings[5];
        this.title = (TextView)mapBindings[1];
        this.url = (ImageView)mapBindings[4];
        // Attaches this binding to the root, so a later lookup on that view returns it.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static ActivityCampaignDetailBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignDetailBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // A view from another layout, or one without this tag, fails here with a RuntimeException
        // instead of a cast error later.
        if (!"layout/activity_campaign_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCampaignDetailBinding(dataBindingComponent, view);
    }
    
    public static ActivityCampaignDetailBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignDetailBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // The parent is null and attach is false, so the root is created detached; bind still
        // checks its tag.
        return bind(layoutInflater.inflate(R.layout.activity_campaign_detail, null, false), dataBindingComponent);
    }
    
    public static ActivityCampaignDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_campaign_detail, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        // Only clears the flag, since nothing here depends on variables.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while the flag is nonzero, that is, from construction or from each
            // invalidateAll until the next executeBindings.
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
        // No observable fields were registered (the 0 passed to super), so every change report is
        // declined.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // Rejects any variable id, because the layout declares none.
        return false;
    }
}
