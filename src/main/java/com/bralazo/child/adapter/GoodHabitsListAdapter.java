/*
 * Shows a grid of students against a number of habit columns, with one check box per column in
 * each row, and collects the ticks into a string. Each student holds an int array of per-column
 * states, 0 or 1. getView turns that array into CheckBoxView widgets, and check box taps and
 * selColItem write back into it before redrawing. titleCount must be set with setTitleCount before
 * rows are loaded by setData or addData, because state arrays are sized from it. Rows whose array
 * length differs from it get no check boxes.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.view.CheckBoxView;

import java.util.List;

public class GoodHabitsListAdapter extends SimpleAdapter<GoodHabitsStudentList.ResultBean.StudentsBean> {
    /**
     * Number of habit columns. It is 0 at construction, so rows passed to the constructor start
     * with empty state arrays.
     */
    private int titleCount = 0;

    public GoodHabitsListAdapter(Context context, List<GoodHabitsStudentList.ResultBean.StudentsBean> data) {
        super(context, data);
        initDef();
    }

    /**
     * Sets one column to status in every row, then redraws; a col outside the arrays changes
     * nothing.
     */
    public void selColItem(int col, int status) {
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getSelState().length; j++) {
                if (col == j) {
                    data.get(i).getSelState()[j] = status;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void selAItem(int index, int col, int status) {
        for (int j = 0; j < data.get(index).getSelState().length; j++) {
            if (col == j) {
                data.get(index).getSelState()[j] = status;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isNotData() {
        // True when there are no rows, or when the first row's state array has no columns, which
        // is the case for rows loaded while titleCount was still 0.
        if (data.size() <= 0 || data.get(0).getSelState().length <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the user id followed by each column state, with each row ended by a semicolon. For
     * example, user 7 with [1,0] and user 9 with [0,1] give "7,1,0;9,0,1;". An empty list gives an
     * empty string.
     */
    public String getSelData() {
        String str = "";
        for (int i = 0; i < data.size(); i++) {
            str += data.get(i).getUserid();
            for (int j = 0; j < data.get(i).getSelState().length; j++) {
                str += "," + String.valueOf(data.get(i).getSelState()[j]);
            }
            str += ";";
        }

        return str;
    }

    private void initDef() {
        // A null list is accepted here and leaves nothing to initialise.
        if (null == data) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            //默认的选择状态
            data.get(i).setSelState(new int[titleCount]);
        }
    }

    @Override
    public void setData(List<GoodHabitsStudentList.ResultBean.StudentsBean> data) {
        super.setData(data);
        initDef();
    }

    @Override
    public void addData(List<GoodHabitsStudentList.ResultBean.StudentsBean> data) {
        super.addData(data);
        // Only the added rows get a new all-zero state array; rows already loaded keep their states.
        if (null != data) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelState(new int[titleCount]);
            }
        }
    }

    public void setTitleCount(int count) {
        this.titleCount = count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodhabits_layout, parent, false);
            holder.llBarItem = (LinearLayout) findViewById(convertView, R.id.ll_BarItem, true);
            holder.tvName = (TextView) findViewById(convertView, R.id.tv_Name, false);
            holder.llSelectBar = (LinearLayout) findViewById(convertView, R.id.ll_SelectBar, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(data.get(position).getUsername());
        loadTitleBar(holder.llSelectBar, position);
        return convertView;
    }

    //加载选中状态
    private void loadDataState() {
        // With no columns there is no last column to test, and titleCount - 1 would be -1.
        if (titleCount == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Runs over every row each time any row is bound. With 3 columns, a row [1,1,1]
            // becomes [0,0,1], so a ticked last column excludes the others. Each row's array needs
            // at least titleCount entries, or this index throws.
            if (data.get(i).getSelState()[titleCount - 1] == 1) {
                //最后一列选中时，清除其他列的选中状态
                for (int j = 0; j < data.get(i).getSelState().length; j++) {
                    if ((titleCount - 1) != j) {
                        data.get(i).getSelState()[j] = 0;
                    }
                }
            }

        }

    }

    private void loadTitleBar(LinearLayout llSelectBar, final int index) {
        llSelectBar.removeAllViews();
        int[] selState = data.get(index).getSelState();
        // Rows whose array was sized for another column count, such as rows loaded before
        // setTitleCount, are shown with an empty bar.
        if (selState.length != titleCount) {
            return;
        }
        // This runs before drawing, and selState is the same array, so the other columns are
        // already cleared when the boxes are set.
        loadDataState();
        for (int i = 0; i < titleCount; i++) {
            final CheckBoxView checkBoxView = new CheckBoxView(context);
            checkBoxView.setLlCheckBoxGravity(Gravity.CENTER);
            // Weight 1 on every box spreads them evenly across the bar.
            checkBoxView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            if (selState[i] == 1) {
                checkBoxView.setCheck(true);
            } else {
                checkBoxView.setCheck(false);
            }
            final int columnIndex = i;
            checkBoxView.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(int position, String text) {
                    // Texts other than "0" and "1" change nothing. Each accepted tap updates one
                    // cell and redraws the list through notifyDataSetChanged, which reapplies the
                    // last-column rule.
                    if ("0".equals(text)) {
                        selAItem(index, columnIndex, 0);
                    } else if ("1".equals(text)) {
                        selAItem(index, columnIndex, 1);
                    }
                }
            });
            llSelectBar.addView(checkBoxView);
        }
    }

    private class ViewHolder {
        private LinearLayout llBarItem;
        private TextView tvName;
        private LinearLayout llSelectBar;
    }

}
