/*
 * Displays mood values as text rows in a list. Rows are white, padded TextViews that
 * generateConvertView builds once and that are then recycled, with getView replacing only the
 * text. setDatas installs the list and redraws. A null list makes getCount return 0, and getItem
 * gives callers the raw entry.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bralazo.child.domain.YinJiEditList;
import com.talnovel.base.BaseAdapter;

import java.util.List;

public class MoodListAdapter extends BaseAdapter {
    private List<YinJiEditList.YinJiMoodList> datas;

    public MoodListAdapter(Context context) {
        super(context);
    }

    public List<YinJiEditList.YinJiMoodList> getDatas() {
        return datas;
    }

    public void setDatas(List<YinJiEditList.YinJiMoodList> datas) {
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
    public YinJiEditList.YinJiMoodList getItem(int position) {
        // Expects setDatas to have run and a position below getCount; nothing here checks either.
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The TextView cast below relies on recycled rows being ones that generateConvertView
        // built.
        if (convertView == null) {
            convertView = generateConvertView();
        }
        ((TextView)convertView).setText(datas.get(position).getValue());

        return convertView;
    }

    /**
     * Builds a white TextView at 14 size with 10 padding on all sides. The "talnovel" text is
     * replaced in getView.
     */
    private View generateConvertView() {
        // Width matches the list and height wraps the text.
        TextView textView = man.getTextView(mContext, 14, 0, 0, man.getAbsListViewLayout(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        man.setPadding(textView, mContext, 10, 10, 10, 10);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText("talnovel");

        return textView;
    }
}
