package com.bralazo.child.adapter.base;

/**
 * A chosen item of a list: its position, its id and its text (-1, -1, "" when nothing was chosen).
 */
public interface OnItemClickListener {

    /**
     * Check position against -1 before treating id or text as a real choice.
     */
    void onClick(int position, int id, String text);
}
