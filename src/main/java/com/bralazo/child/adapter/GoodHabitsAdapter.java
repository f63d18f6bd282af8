/*
 * The row count is the size of a string list. Each row is a newly inflated item_good_habits view
 * with no per-entry data bound to it, so only the list's size affects what is shown.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.child.R;
import com.bralazo.child.databinding.ItemGoodHabitsBinding;
import com.talnovel.base.BaseAdapter;

import java.util.List;

/**
 * List adapter of the good-habit situation page (GoodSituationActivity): one fixed row
 * (item_good_habits) per entry.
 */
public class GoodHabitsAdapter extends BaseAdapter {
    private List<String> datas;

    public GoodHabitsAdapter(Context context) {
        super(context);
    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * Replacing the list redraws the view at once; a null list shows no rows.
     */
    public void setDatas(List<String> datas) {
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
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new binding is inflated on every call, and convertView is not reused.
        ItemGoodHabitsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_good_habits, null, false);
        return binding.getRoot();
    }
}
