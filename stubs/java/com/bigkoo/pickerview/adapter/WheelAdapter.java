package com.bigkoo.pickerview.adapter;

/**
 * Stand-in for the Android-PickerView library (not served by any registry): the items a
 * {@link com.bigkoo.pickerview.lib.WheelView} shows.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
