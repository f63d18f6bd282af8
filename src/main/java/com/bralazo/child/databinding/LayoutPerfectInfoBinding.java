/*
 * Binds the views of the layout_perfect_info layout to typed fields and carries no data
 * expressions. The constructor walks the inflated tree once through mapBindings, which uses
 * sViewsWithIds to put each view with an id at a fixed slot, then casts each slot into its field.
 * bind calls the constructor directly, and the other static overloads go through bind or
 * DataBindingUtil. The dirty flag is the only mutable state: it is set on construction and cleared
 * by executeBindings under the object's lock.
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

public class LayoutPerfectInfoBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers 1 to 9 are the array indexes that mapBindings fills for these ids. Slot 0 is
    // kept for the root ScrollView, which is found by its layout tag and not by an id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView, 1);
    sViewsWithIds.put(R.id.infoName, 2);
    sViewsWithIds.put(R.id.infoSexLayout, 3);
    sViewsWithIds.put(R.id.infoSex, 4);
    sViewsWithIds.put(R.id.infoAgeLayout, 5);
    sViewsWithIds.put(R.id.infoAge, 6);
    sViewsWithIds.put(R.id.infoHeight, 7);
    sViewsWithIds.put(R.id.infoWeight, 8);
    sViewsWithIds.put(R.id.infoPhone, 9);
  }
  // views
  public final EditText infoAge;
  public final RelativeLayout infoAgeLayout;
  public final EditText infoHeight;
  public final EditText infoName;
  public final EditText infoPhone;
  public final EditText infoSex;
  public final RelativeLayout infoSexLayout;
  public final EditText infoWeight;
  private final ScrollView scrollView;
  public final TextView textView;
  /**
   * -1 sets every bit, so a binding counts as pending from the moment it exists. invalidateAll
   * later narrows it to the single bit 1.
   */
  private long mDirtyFlags = -1L;

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the flag under the same lock that executeBindings uses means a clear running at
        // the same time cannot lose this request before requestRebind schedules it.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value, including the initial -1, reports work pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted; the method returns false for every id.
    boolean variableSet = false;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags in one step under the lock. Nothing here evaluates them, so the
    // call only resets the pending state.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

  public LayoutPerfectInfoBinding(DataBindingComponent bindingComponent, View root) {
    // The 0 tells the base class that this binding observes no local fields, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0);
    // 10 is the slot count: the root plus the nine ids above. Each cast below must match the view
    // type at that slot in the layout, or a ClassCastException is thrown here.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.infoAge = (EditText) bindings[6];
    this.infoAgeLayout = (RelativeLayout) bindings[5];
    this.infoHeight = (EditText) bindings[7];
    this.infoName = (EditText) bindings[2];
    this.infoPhone = (EditText) bindings[9];
    this.infoSex = (EditText) bindings[4];
    this.infoSexLayout = (RelativeLayout) bindings[3];
    this.infoWeight = (EditText) bindings[8];
    this.scrollView = (ScrollView) bindings[0];
    // The root's layout tag is cleared before setRootTag, so the root can carry this binding
    // instead of the layout name.
    this.scrollView.setTag(null);
    this.textView = (TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }
  public static LayoutPerfectInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static LayoutPerfectInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (LayoutPerfectInfoBinding)DataBindingUtil
        .<LayoutPerfectInfoBinding>inflate(inflater, R.layout.layout_perfect_info, root, attachToRoot, bindingComponent);
  }
  public static LayoutPerfectInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static LayoutPerfectInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflating with a null parent means the root's layout_ attributes are not resolved against
    // any container. The new view then goes through the tag check in bind.
    return bind(inflater.inflate(R.layout.layout_perfect_info, null, false), bindingComponent);
  }
  public static LayoutPerfectInfoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static LayoutPerfectInfoBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a view inflated from layout_perfect_info carries this tag. Any other view fails here
    // with a RuntimeException that shows the tag it found.
    if (!"layout/layout_perfect_info_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutPerfectInfoBinding(bindingComponent, view);
  }
}
