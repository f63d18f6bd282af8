package com.bralazo.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bralazo.child.domain.ReportList;
import com.talnovel.base.BaseAdapter;

import java.util.List;

/**
 * Picker list of the report list's students (student names). Each row is a single TextView, so recycled views can be
 * cast directly.
 */
public class ReportStudentAdapter extends BaseAdapter {
    private List<ReportList.ReportStudentList> datas;

    public ReportStudentAdapter(Context context) {
        super(context);
    }

    public List<ReportList.ReportStudentList> getDatas() {
        return datas;
    }

    /**
     * This stores the caller's list, not a copy, and redraws; null empties the picker.
     */
    public void setDatas(List<ReportList.ReportStudentList> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No list counts as zero rows, so the position passed to getItem and getView is always
        // below the list size.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public ReportList.ReportStudentList getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is built only when none is recycled; a recycled row keeps its styling and gets the
        // next student's name.
        if (convertView == null) {
            convertView = generateConvertView();
        }
        ((TextView) convertView).setText(datas.get(position).getUsername());

        return convertView;
    }

    /** A white TextView at 14 size with 10 padding on all sides; getView sets its text. */
    private View generateConvertView() {
        TextView textView = man.getTextView(mContext, 14, 0, 0, man.getAbsListViewLayout(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        man.setPadding(textView, mContext, 10, 10, 10, 10);
        textView.setBackgroundColor(Color.WHITE);

        return textView;
    }
}
