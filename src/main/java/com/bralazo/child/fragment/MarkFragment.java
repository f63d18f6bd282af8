/*
 * Shows two list items and opens a screen for each tap. livHappyImprint always opens
 * BlottingListActivity. livGrowthFile opens GrowingUpActivity when BaseApplication.AuthType is 3
 * and FilemanagementActivity otherwise. initWidget attaches listeners to the fields that initData
 * binds, so initData must run first.
 */
package com.bralazo.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.blotting.BlottingListActivity;
import com.bralazo.child.activity.blotting.FilemanagementActivity;
import com.bralazo.child.activity.blotting.GrowingUpActivity;
import com.bralazo.child.fragment.base.FrameFragmentV4;
import com.bralazo.child.view.ListItemView;

/**
 * 印记
 */
public class MarkFragment extends FrameFragmentV4 {

    private View view;
    private ListItemView livHappyImprint;
    private ListItemView livGrowthFile;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_mark_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        livHappyImprint = (ListItemView) findViewById(view, R.id.liv_HappyImprint, false);
        livGrowthFile = (ListItemView) findViewById(view, R.id.liv_GrowthFile, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        livHappyImprint.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).startAct(BlottingListActivity.class);
            }
        });
        livGrowthFile.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AuthType is checked when the item is tapped, not when the view is built, so a
                // later change to AuthType still changes the destination.
                if(BaseApplication.AuthType==3){
                    ((BaseActivity)getActivity()).startAct(GrowingUpActivity.class);

                }else{
                    ((BaseActivity)getActivity()).startAct(FilemanagementActivity.class);

                }
            }
        });
    }
}
