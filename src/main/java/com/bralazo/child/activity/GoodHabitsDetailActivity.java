/*
 * Shows the good habit detail screen from a fixed layout, with a title and a back button that
 * closes it.
 */
package com.bralazo.child.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.talnovel.base.BaseActivity;

public class GoodHabitsDetailActivity extends BaseActivity {

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("好习惯说明详情");
        toolbar_back.setOnClickListener(view ->{finish();});
        return LayoutInflater.from(mContext).inflate(R.layout.activity_good_habits_detail, null, false);
    }
}
