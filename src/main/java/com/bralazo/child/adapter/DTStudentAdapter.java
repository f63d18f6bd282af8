/*
 * Shows student user names as plain text rows in a list, one per entry. Rows are TextViews made in
 * code. getView creates one only when no recycled row is passed in, and otherwise just overwrites
 * the text. The list starts null, so getCount stays 0 until setDatas, which also triggers a
 * redraw.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bralazo.child.domain.DTteacherLoad;
import com.talnovel.base.BaseAdapter;

import java.util.List;

public class DTStudentAdapter extends BaseAdapter {
    private List<DTteacherLoad.DTteacherLoadStudentList> datas;

    public DTStudentAdapter(Context context) {
        super(context);
    }

    public List<DTteacherLoad.DTteacherLoadStudentList> getDatas() {
        return datas;
    }

    public void setDatas(List<DTteacherLoad.DTteacherLoadStudentList> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public DTteacherLoad.DTteacherLoadStudentList getItem(int position) {
        // Assumes setDatas has run and the position is within range; there is no guard here.
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always this adapter's TextView, which makes the cast below valid.
        if (convertView == null) {
            convertView = generateConvertView();
        }
        ((TextView)convertView).setText(datas.get(position).getUsername());

        return convertView;
    }

    /**
     * Builds a white TextView at 14 size with 10 padding on all sides. The "talnovel" text is
     * replaced in getView.
     */
    private View generateConvertView() {
        // The row fills the list's width and wraps its height to the text.
        TextView textView = man.getTextView(mContext, 14, 0, 0, man.getAbsListViewLayout(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        man.setPadding(textView, mContext, 10, 10, 10, 10);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText("talnovel");

        return textView;
    }
}
