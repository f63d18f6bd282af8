/*
 * Binds the views of the activity_campaign_perfect_info_submit layout to public fields. It is a
 * ScrollView form of EditText fields, RelativeLayout rows, two ImageViews and TextViews. Its
 * static id table assigns slots 1 through 17, and the constructor casts each entry of the 18-slot
 * array mapBindings returns, taking slot 0 as the root. Construction goes through bind, which
 * rejects a root without this layout's tag, or through DataBindingUtil.inflate. With no variables
 * or observed fields, rebinding only clears the dirty flag that invalidateAll sets.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralazo.child.R;

public class ActivityCampaignPerfectInfoSubmitBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot order follows the table, not the field order. For example, iamgeSHIJIAN is declared
     * first but sits in slot 13.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView iamgeSHIJIAN;
    public final ImageView iamgetotal;
    public final RelativeLayout infoAgeLayout;
    public final TextView infoAgeLayouttext;
    public final EditText infoHDZJ;
    public final EditText infoLXRDH;
    public final EditText infoName;
    public final EditText infoSHIJIAN;
    public final EditText infoSL;
    public final RelativeLayout infoSexLayout;
    public final EditText infoTXGX;
    public final EditText infototal;
    public final RelativeLayout layoutSHIJIAN;
    public final RelativeLayout layouttotal;
    private final ScrollView mboundView0;
    public final TextView registrationActivities;
    public final TextView textView;
    public final RelativeLayout txgx;
    /**
     * Starts at -1, so the binding reports pending bindings until executeBindings runs.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.textView, 1);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoName, 2);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoSexLayout, 3);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoSL, 4);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoAgeLayout, 5);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoAgeLayouttext, 6);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoHDZJ, 7);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.txgx, 8);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoTXGX, 9);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoLXRDH, 10);
        // layoutSHIJIAN (11), infoSHIJIAN (12) and iamgeSHIJIAN (13) take consecutive slots, as do
        // the three total views at 14 to 16.
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.layoutSHIJIAN, 11);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infoSHIJIAN, 12);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.iamgeSHIJIAN, 13);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.layouttotal, 14);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.infototal, 15);
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.iamgetotal, 16);
        // 17 is the highest slot, which is why the constructor asks for an array of 18.
        ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds.put(R.id.registrationActivities, 17);
    }
    
    public ActivityCampaignPerfectInfoSubmitBinding(final DataBindingComponent bindingComponent, final View root) {
        // Passes 0 observed fields, which fits onFieldChange returning false.
        super(bindingComponent, root, 0);
        // 18 is the 17 table ids plus root slot 0. For example, infoTXGX has id slot 9, so it is
        // read from mapBindings[9].
        final Object[] mapBindings = mapBindings(bindingComponent, root, 18, ActivityCampaignPerfectInfoSubmitBinding.sIncludes, ActivityCampaignPerfectInfoSubmitBinding.sViewsWithIds);
        this.iamgeSHIJIAN = (ImageView)mapBindings[13];
        this.iamgetotal = (ImageView)mapBindings[16];
        this.infoAgeLayout = (RelativeLayout)mapBindings[5];
        this.infoAgeLayouttext = (TextView)mapBindings[6];
        this.infoHDZJ = (EditText)mapBindings[7];
        this.infoLXRDH = (EditText)mapBindings[10];
        this.infoName = (EditText)mapBindings[2];
        this.infoSHIJIAN = (EditText)mapBindings[12];
        this.infoSL = (EditText)mapBindings[4];
        this.infoSexLayout = (RelativeLayout)mapBindings[3];
        this.infoTXGX = (EditText)mapBindings[9];
        this.infototal = (EditText)mapBindings[15];
        this.layoutSHIJIAN = (RelativeLayout)mapBindings[11];
        this.layouttotal = (RelativeLayout)mapBindings[14];
        (this.mboundView0 = (ScrollView)mapBindings[0]).setTag(null);
        this.registrationActivities = (TextView)mapBindings[17];
        this.textView = (TextView)mapBindings[1];
        this.txgx = (RelativeLayout)mapBindings[8];
        this.setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, which does no more than clear it.
        this.invalidateAll();
    }
    
    public static ActivityCampaignPerfectInfoSubmitBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignPerfectInfoSubmitBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Any other tag, including none, throws a RuntimeException with the found tag in its
        // message.
        if (!"layout/activity_campaign_perfect_info_submit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCampaignPerfectInfoSubmitBinding(dataBindingComponent, view);
    }
    
    public static ActivityCampaignPerfectInfoSubmitBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignPerfectInfoSubmitBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // The root is inflated with no parent and left unattached, then passes the tag check in
        // bind.
        return bind(layoutInflater.inflate(R.layout.activity_campaign_perfect_info_submit, null, false), dataBindingComponent);
    }
    
    public static ActivityCampaignPerfectInfoSubmitBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public static ActivityCampaignPerfectInfoSubmitBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent dataBindingComponent) {
        // With a parent, DataBindingUtil.inflate does the inflation and returns this binding type.
        return DataBindingUtil.inflate(layoutInflater, R.layout.activity_campaign_perfect_info_submit, viewGroup, attachToParent, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag; with no variables there is nothing else to apply.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings write under.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set before requestRebind, so the pending state is already visible when the rebind is
            // requested.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Returns false for every field id, since none are observed.
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // Returns false for every variable id, because nothing can be set on this layout's
        // binding.
        return false;
    }
}
