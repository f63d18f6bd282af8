/*
 * Holds the views of the activity_campaign_perfect_info form layout under a ScrollView root. These
 * are EditText fields for name, sex, age, height, weight and phone, the two RelativeLayout rows
 * around sex and age, and a TextView. Construction maps the tree once with mapBindings into a
 * 10-slot array and casts each slot using the index the static id table assigned. bind refuses a
 * root that lacks this layout's tag, and the inflate overloads go through bind or
 * DataBindingUtil.inflate. Having no variables, the binding's only state is its dirty flag.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralazo.child.R;

public class ActivityCampaignPerfectInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each id's value here is the slot the constructor reads. For example, the weight field is put
     * at 8 and read as mapBindings[8].
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText infoAge;
    public final RelativeLayout infoAgeLayout;
    public final EditText infoHeight;
    public final EditText infoName;
    public final EditText infoPhone;
    public final EditText infoSex;
    public final RelativeLayout infoSexLayout;
    public final EditText infoWeight;
    private final ScrollView mboundView0;
    public final TextView textView;
    /**
     * -1 marks a new binding as pending until executeBindings resets it.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.textView, 1);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoName, 2);
        // Each row layout and its EditText get separate slots (3 and 4, 5 and 6), so both the row
        // and the field can be reached.
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoSexLayout, 3);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoSex, 4);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoAgeLayout, 5);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoAge, 6);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoHeight, 7);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoWeight, 8);
        ActivityCampaignPerfectInfoBinding.sViewsWithIds.put(R.id.infoPhone, 9);
    }
    
    public ActivityCampaignPerfectInfoBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 10 slots: nine ids in 1 to 9 and the ScrollView root at 0.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 10, ActivityCampaignPerfectInfoBinding.sIncludes, ActivityCampaignPerfectInfoBinding.sViewsWithIds);
        this.infoAge = (EditText)mapBindings[6];
        this.infoAgeLayout = (RelativeLayout)mapBindings[5];
        this.infoHeight = (EditText)mapBindings[7];
        this.infoName = (EditText)mapBindings[2];
        this.infoPhone = (EditText)mapBindings[9];
        this.infoSex = (EditText)mapBindings[4];
        this.infoSexLayout = (RelativeLayout)mapBindings[3];
        this.infoWeight = (EditText)mapBindings[8];
        (this.mboundView0 = (ScrollView)mapBindings[0]).setTag(null);
        this.textView = (TextView)mapBindings[1];
        this.setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, which only clears it again.
        this.invalidateAll();
    }
    
    public static ActivityCampaignPerfectInfoBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignPerfectInfoBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only a root tagged for this layout is accepted. Anything else throws, and the message
        // names the tag found.
        if (!"layout/activity_campaign_perfect_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCampaignPerfectInfoBinding(dataBindingComponent, view);
    }
    
    public static ActivityCampaignPerfectInfoBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignPerfectInfoBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // The parent is null and attach is false, so the root stays detached. The tag check in
        // bind then runs.
        return bind(layoutInflater.inflate(R.layout.activity_campaign_perfect_info, null, false), dataBindingComponent);
    }
    
    public static ActivityCampaignPerfectInfoBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignPerfectInfoBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // Inflation with a parent goes to DataBindingUtil, which handles attaching when
        // attachToParent is true.
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_campaign_perfect_info, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, because no view takes a bound value.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that executeBindings and invalidateAll write under, so it
            // sees their latest value.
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
        // No fields are observed, so this declines every change.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // Returns false for any id, because the layout has no variables to set.
        return false;
    }
}
