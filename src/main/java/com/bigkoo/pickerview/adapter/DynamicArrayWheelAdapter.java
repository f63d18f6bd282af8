/*
 * WheelAdapter over a fixed String array: the count is 0 for a null array, an index outside the
 * array gives "", and indexOf always returns 0.
 */
package com.bigkoo.pickerview.adapter;

public class DynamicArrayWheelAdapter implements WheelAdapter {

    private String[] array;

    // Constructor
    public DynamicArrayWheelAdapter(String[] array) {
        this.array = array;
    }

    @Override
    public int getItemsCount() {
        return (array != null) ? array.length : 0;
    }

    @Override
    public Object getItem(int index) {
        if ((index >= 0) && (index < array.length)) {
            return array[index];
        } else {
            return "";
        }
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }
}
