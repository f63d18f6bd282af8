/*
 * Lists classes, each with a class-level checkbox and a nested grid of its students, for choosing
 * message recipients. Tapping a class row flips its flag and copies the new value to every student
 * in it. A student tap reaches the shared itemClickListener, which flips that student's flag by
 * user id. getCheckItem then gathers the checked students from all classes into one KeyVal of ids
 * and names. All check state lives on the data beans, and each change is redrawn through
 * notifyDataSetChanged.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SendUserList;
import com.bralazo.child.view.MyExpandGridView;

import java.util.List;

public class MsgReceiveListAdapter extends SimpleAdapter<SendUserList.ResultBean.ClasssBean> {
    /**
     * One listener instance is given to every nested student adapter. Its pos argument is treated
     * as a user id, not a list position, because it is compared with getUserid.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onClick(int pos, String str) {
            if (data == null) return;
            // Only the first student with a matching id is toggled before returning, so if the
            // same user appears in two classes the later entry is left as it was. Toggling a
            // student does not change the class's own flag.
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.get(i).getStudents().size(); j++) {
                    if (pos == data.get(i).getStudents().get(j).getUserid()) {
                        data.get(i).getStudents().get(j).setCheck(!data.get(i).getStudents().get(j).isCheck());
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            // Reached only when no student matched; the list is still redrawn.
            notifyDataSetChanged();
        }
    };

    public MsgReceiveListAdapter(Context context, List<SendUserList.ResultBean.ClasssBean> data) {
        super(context, data);
    }

    /**
     * Walks the classes, then their students, in list order, joining the ids and names of checked
     * students with commas. For example, checked students 12 (A) and 15 (B) give key "12,15" and
     * val "A,B". With none checked, both are empty strings.
     */
    public KeyVal getCheckItem() {
        String classIds = "";
        String classNames = "";
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getStudents().size(); j++) {
                if (data.get(i).getStudents().get(j).isCheck()) {
                    classIds += data.get(i).getStudents().get(j).getUserid() + ",";
                    classNames += data.get(i).getStudents().get(j).getUsername() + ",";
                }
            }
        }

        // Removes the single trailing comma; the length check keeps substring from running on an
        // empty string.
        if (classIds.length() > 0)
            classIds = classIds.substring(0, classIds.length() - 1);
        if (classNames.length() > 0)
            classNames = classNames.substring(0, classNames.length() - 1);

        KeyVal keyVal = new KeyVal();
        keyVal.setKey(classIds);
        keyVal.setVal(classNames);
        return keyVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_CheckBoxItem:
                // The class row's position comes from the checkbox icon's tag, which getView sets.
                int pos = (int) v.findViewById(R.id.iv_CheckBoxIcon).getTag();

                data.get(pos).setCheck(!data.get(pos).isCheck());
                // Every student follows the class's new state, overwriting any single choices made
                // in the grid.
                for (int i = 0; i < data.get(pos).getStudents().size(); i++) {
                    data.get(pos).getStudents().get(i).setCheck(data.get(pos).isCheck());
                }
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_msgreceivelist_layout, viewGroup, false);

            holder.llCheckBoxItem = (LinearLayout) findViewById(view, R.id.ll_CheckBoxItem, true);
            holder.ivCheckBoxIcon = (ImageView) findViewById(view, R.id.iv_CheckBoxIcon, false);
            holder.tvCheckBoxText = (TextView) findViewById(view, R.id.tv_CheckBoxText, false);
            holder.gvReceiveList = (MyExpandGridView) findViewById(view, R.id.gv_ReceiveList, false);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (data.get(i).isCheck()) {
            holder.ivCheckBoxIcon.setImageResource(R.mipmap.check_box_sel);
        } else {
            holder.ivCheckBoxIcon.setImageResource(R.mipmap.check_box_unsel);
        }

        // A null class name shows as empty text, which also clears text left over in a recycled
        // view.
        if (data.get(i).getClassname() != null) {
            holder.tvCheckBoxText.setText(data.get(i).getClassname());
        } else {
            holder.tvCheckBoxText.setText("");
        }

        // A new student adapter is made on each bind and given the shared listener, so each redraw
        // rebuilds the grid from the current flags.
        ReceiveUserListAdapter receiveListAdapter = new ReceiveUserListAdapter(context, data.get(i).getStudents());
        receiveListAdapter.setItemClickListener(itemClickListener);
        holder.gvReceiveList.setAdapter(receiveListAdapter);
        holder.ivCheckBoxIcon.setTag(i);
        return view;
    }

    private class ViewHolder {
        private LinearLayout llCheckBoxItem; //选择类别
        private ImageView ivCheckBoxIcon; //选择图标
        private TextView tvCheckBoxText; //选择文字
        private MyExpandGridView gvReceiveList; //选择列表
    }
}
