/*
 * Shows a menu of three statistics rows and opens DataStatisticsListActivity for whichever row is
 * tapped. initData sets the optional title from the intent extra and binds the three ListItemView
 * rows. initWidget uses those fields to attach the click handlers, so it needs initData to have
 * run first. Each handler sends a fixed type code under StringConfig.TypeKey and the row's
 * displayed title under ActivityTitleKey, so the next screen's title matches the tapped row.
 */
package com.bralazo.child.activity.theme;

import android.os.Bundle;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.ListItemView;

public class DataStatisticsActivity extends BaseActivity {

    private ListItemView livGhStatistics;
    private ListItemView livEvStatistics;
    private ListItemView livUpStatistics;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_datastatistics_layout);
    }

    @Override
    public void initData() {

        super.initData();

        String actTitle = getIntent().getStringExtra(StringConfig.ActivityTitleKey);

        // The title extra is optional; when it is absent, setTitleBarViewTitle is not called.
        if(actTitle!=null){
            setTitleBarViewTitle(actTitle);
        }

        livGhStatistics= (ListItemView) findViewById(R.id.liv_GhStatistics,false);
        livEvStatistics= (ListItemView) findViewById(R.id.liv_EvStatistics,false);
        livUpStatistics= (ListItemView) findViewById(R.id.liv_UpStatistics,false);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The type code is the only value that differs between the three handlers. The list screen
        // calls finish() when TypeKey is missing, so each handler must put one.
        livUpStatistics.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString(StringConfig.TypeKey,"9");
                // The title is read from the row at click time, so the next screen shows whatever
                // text the row currently has.
                bundle.putString(StringConfig.ActivityTitleKey,livUpStatistics.getTvItemTitle());
                startAct(DataStatisticsListActivity.class,bundle);
            }
        });

        livEvStatistics.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString(StringConfig.TypeKey,"8");
                bundle.putString(StringConfig.ActivityTitleKey,livEvStatistics.getTvItemTitle());
                startAct(DataStatisticsListActivity.class,bundle);
            }
        });

        livGhStatistics.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString(StringConfig.TypeKey,"6");
                bundle.putString(StringConfig.ActivityTitleKey,livGhStatistics.getTvItemTitle());
                startAct(DataStatisticsListActivity.class,bundle);
            }
        });
    }
}
