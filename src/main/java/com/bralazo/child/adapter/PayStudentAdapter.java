/*
 * Lists by name the children a payment can be made for, with one reused TextView per row. setDatas
 * replaces the list and redraws; a null list shows no rows.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bralazo.child.domain.Salelist;
import com.talnovel.base.BaseAdapter;

import java.util.List;

/**
 * Picker list of the children a payment can be made for (PayOnlineActivity). Each row is a single
 * TextView with the child's name.
 */
public class PayStudentAdapter extends BaseAdapter {
    private List<Salelist.SaleListStudentList> datas;

    public PayStudentAdapter(Context context) {
        super(context);
    }

    public List<Salelist.SaleListStudentList> getDatas() {
        return datas;
    }

    public void setDatas(List<Salelist.SaleListStudentList> datas) {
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
    public Salelist.SaleListStudentList getItem(int position) {
        // Returns the child entry for the chosen row; position must be below getCount.
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is built only when none is offered for reuse. Every row is a plain TextView,
        // so a reused view can be cast and given the new name.
        if (convertView == null) {
            TextView textView = man.getTextView(mContext, 14, 0, 0,
                    man.getAbsListViewLayout(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            man.setPadding(textView, mContext, 10, 10, 10, 10);
            textView.setBackgroundColor(Color.WHITE);
            convertView = textView;
        }
        ((TextView) convertView).setText(datas.get(position).getUsername());
        return convertView;
    }
}
