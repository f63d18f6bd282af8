package com.bralazo.child.adapter.base;

/**
 * A chosen item of a list: its position and its text or value.
 */
public interface ItemClickListener {

    /**
     * Unlike OnItemClickListener, there is no id and no value for "nothing chosen".
     */
    void onClick(int position, String text);
}
