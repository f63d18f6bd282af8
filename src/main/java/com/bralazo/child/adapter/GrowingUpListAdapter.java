/*
 * Lists growth records as rows showing the date, the height in cm, the weight in kg and the
 * vision, and opens a details screen or an edit screen when a row or its edit icon is tapped.
 * getView stores each row's position as the tag of the edit icon. onClick reads that tag back,
 * either from the icon itself or by finding the icon inside the tapped row, to pick the record.
 * uid and name are set by the caller before any tap and are passed on in the Bundle; if they are
 * never set they are sent as null.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.blotting.AddRecordActivity;
import com.bralazo.child.activity.blotting.GrowthRecordDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.GrowingUp;
import com.bralazo.child.utils.DateUtils;

import java.util.List;

public class GrowingUpListAdapter extends SimpleAdapter<GrowingUp.ResultBean.ListBean> {
    /**
     * Passed to both the details screen and the edit screen under UIDKey.
     */
    private String uid;
    /**
     * Passed only to the details screen, under UNameKey.
     */
    private String name;

    public GrowingUpListAdapter(Context context, List<GrowingUp.ResultBean.ListBean> data) {
        super(context, data);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_RecordInfo:
                // The row view carries no position of its own, so the position is read from the
                // edit icon inside it, which getView tags on every bind.
                int pos = (int) v.findViewById(R.id.iv_Edit).getTag();

                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(pos).getGrowthrecordid()));
                bundle.putString(StringConfig.UIDKey, uid);
                bundle.putString(StringConfig.UNameKey, name);
                ((BaseActivity) context).startAct(GrowthRecordDetailsActivity.class, bundle);
                break;
            case R.id.iv_Edit:
                pos = (int) v.getTag();
                bundle = new Bundle();
                bundle.putString(StringConfig.UIDKey, uid);
                // The edit screen gets the record id and the user id, but not the name.
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(pos).getGrowthrecordid()));
                ((BaseActivity) context).startAct(AddRecordActivity.class, bundle);
                break;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_growingup_layout, viewGroup, false);

            // The two views looked up with true are the ones onClick handles; the others are
            // display only.
            holder.llRecordInfo = (LinearLayout) findViewById(view, R.id.ll_RecordInfo, true);
            holder.tvJoinDate = (TextView) findViewById(view, R.id.tv_JoinDate, false);
            holder.tvHeight = (TextView) findViewById(view, R.id.tv_Height, false);
            holder.tvBodyWeight = (TextView) findViewById(view, R.id.tv_BodyWeight, false);
            holder.tvVision = (TextView) findViewById(view, R.id.tv_Vision, false);
            holder.ivEdit = (ImageView) findViewById(view, R.id.iv_Edit, true);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvJoinDate.setText(DateUtils.format(data.get(i).getInsertdate(), "yyyy-MM-dd"));
        holder.tvHeight.setText(data.get(i).getHeight() + "cm");
        holder.tvBodyWeight.setText(data.get(i).getWeights() + "kg");
        holder.tvVision.setText(String.valueOf(data.get(i).getVision()));
        // Only the first row shows the edit icon. The other rows keep it INVISIBLE, so it still
        // takes up space in the row. Both branches are needed because a recycled view may carry
        // the visible state left over from row 0.
        if (i == 0) {
            holder.ivEdit.setVisibility(View.VISIBLE);
        } else {
            holder.ivEdit.setVisibility(View.INVISIBLE);
        }
        // The icon is tagged even when hidden, because a row tap reads its position from this
        // icon.
        holder.ivEdit.setTag(i);
        return view;
    }

    private class ViewHolder {
        private LinearLayout llRecordInfo; //信息块
        private TextView tvJoinDate; //加入日期
        private TextView tvHeight; //身高
        private TextView tvBodyWeight; //体重
        private TextView tvVision; //视力
        private ImageView ivEdit; //编辑按钮
    }
}
