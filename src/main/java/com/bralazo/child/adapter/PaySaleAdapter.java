/*
 * Formats each payment plan as one line from its term count, price and discount, and reuses row
 * TextViews as the list scrolls. setDatas replaces the plan list and redraws; a null list shows no
 * rows.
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
 * Picker list of the payment plans of PayOnlineActivity: "N学期 ¥price (discount折)". Each row is a
 * single TextView.
 */
public class PaySaleAdapter extends BaseAdapter {
    /**
     * Term counts as written numerals, indexed by the number; indexes 1 to 9 each give a numeral.
     */
    private static final String[] COUNTS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private List<Salelist.SaleListItem> datas;

    public PaySaleAdapter(Context context) {
        super(context);
    }

    public List<Salelist.SaleListItem> getDatas() {
        return datas;
    }

    public void setDatas(List<Salelist.SaleListItem> datas) {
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
    public Salelist.SaleListItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is built only when none is offered for reuse. Every row is a TextView, so the
        // cast below holds.
        if (convertView == null) {
            TextView textView = man.getTextView(mContext, 14, 0, 0,
                    man.getAbsListViewLayout(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            man.setPadding(textView, mContext, 10, 10, 10, 10);
            textView.setBackgroundColor(Color.WHITE);
            convertView = textView;
        }
        Salelist.SaleListItem item = datas.get(position);
        int count = item.getHavecount();
        // A count inside the table uses its numeral and any other count prints as digits. Example:
        // havecount 3 gives COUNTS[3], while 12 gives "12" and -1 gives "-1".
        String terms = count >= 0 && count < COUNTS.length ? COUNTS[count] : String.valueOf(count);
        ((TextView) convertView).setText(terms + "学期  ¥" + item.getThisprice() + "元  (" + item.getSalecount() + "折)");
        return convertView;
    }
}
