/*
 * Renders wallet history rows whose title and amount sign depend on the type field. Type 2 shows
 * the bank name and card with a minus sign; any other value shows the payment type with a plus
 * sign. getView reads the field on each bind, but setType does not refresh the list, so the type
 * has to be set before the rows are drawn.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.RechargDescList;

import java.util.List;

/**
 * 充值/提现记录: type 1 shows recharges, type 2 withdrawals.
 */
public class WalletWaterListAdapter extends SimpleAdapter<RechargDescList.ResultBean> {

    /**
     * Defaults to 1, the recharge layout.
     */
    private int type = 1;

    public WalletWaterListAdapter(Context context, List<RechargDescList.ResultBean> data) {
        super(context, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_walletwater_layout, parent, false);
            holder.tvWaterTitle = (TextView) findViewById(convertView, R.id.tv_WaterTitle, false);
            holder.tvWaterTime = (TextView) findViewById(convertView, R.id.tv_WaterTime, false);
            holder.tvWaterAmount = (TextView) findViewById(convertView, R.id.tv_WaterAmount, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RechargDescList.ResultBean bean = data.get(position);
        if (type == 2) {
            // The bank name and card are joined with a space and filled into the string resource's
            // placeholder; a null field becomes empty text, so a null card leaves just the bank
            // name followed by a trailing space.
            holder.tvWaterTitle.setText(context.getString(R.string.mine_walletwater_withdraw,
                    notNull(bean.getBankname()) + " " + notNull(bean.getBankcards())));
            holder.tvWaterAmount.setText("-" + notNull(bean.getAmount()));
        } else {
            holder.tvWaterTitle.setText(context.getString(R.string.mine_walletwater_recharge, notNull(bean.getPaytype())));
            holder.tvWaterAmount.setText("+" + notNull(bean.getAmount()));
        }
        // Time and state are separated by two spaces, and each falls back to empty text when null.
        holder.tvWaterTime.setText(notNull(bean.getCreatetime()) + "  " + notNull(bean.getState()));
        return convertView;
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    private class ViewHolder {
        private TextView tvWaterTitle;
        private TextView tvWaterTime;
        private TextView tvWaterAmount;
    }
}
