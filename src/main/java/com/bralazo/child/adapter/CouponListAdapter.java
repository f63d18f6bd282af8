/*
 * Fills coupon rows with an image, an amount, a name and a validity range; the rows have no tap
 * actions. The image, amount and name fall back to a default image or to empty text, so a recycled
 * row never keeps the previous coupon's content.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.CouponList;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

/**
 * 优惠券列表
 */

public class CouponListAdapter extends SimpleAdapter<CouponList.ResultBean> {

    public CouponListAdapter(Context context, List<CouponList.ResultBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_layout, viewGroup, false);
            holder.ivCouPonImg = (ImageView) findViewById(convertView, R.id.iv_CouPonImg, false);
            holder.tvPrice = (TextView) findViewById(convertView, R.id.tv_Price, false);
            holder.tvCouponName = (TextView) findViewById(convertView, R.id.tv_CouponName, false);
            holder.tvCouponTime = (TextView) findViewById(convertView, R.id.tv_CouponTime, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The loader is used only for a non-null, non-empty image address; otherwise the bundled
        // default image is set, which also replaces any picture left from the previous row.
        if (data.get(i).getKqjpg() != null && data.get(i).getKqjpg().length() > 0) {
            PicLoadingUtils.initImageLoader(data.get(i).getKqjpg(), holder.ivCouPonImg);
        } else {
            holder.ivCouPonImg.setImageResource(R.mipmap.yhq_d);
        }
        // A null amount or name sets empty text rather than skipping setText, so a recycled row
        // does not show the previous coupon's values.
        if (data.get(i).getKqmoney() != null) {
            holder.tvPrice.setText(data.get(i).getKqmoney());
        } else {
            holder.tvPrice.setText("");
        }
        if (data.get(i).getKqname() != null) {
            holder.tvCouponName.setText(data.get(i).getKqname());
        } else {
            holder.tvCouponName.setText("");
        }
        // The start and end times are joined with "~", showing the coupon's validity as one range,
        // such as "start~end".
        holder.tvCouponTime.setText(data.get(i).getKqkstime() + "~" + data.get(i).getKqjstime());
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivCouPonImg;//优惠券图片
        private TextView tvPrice;//金额
        private TextView tvCouponName;//优惠券名称
        private TextView tvCouponTime;//时间
    }
}
