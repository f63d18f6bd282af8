package com.bigkoo.pickerview.listener;

/**
 * Stand-in for the Android-PickerView library (not served by any registry): told the index a
 * {@link com.bigkoo.pickerview.lib.WheelView} has come to rest on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
