/*
 * A dialog that shows KeyVal choices in a LoadListView with paging turned off. Both constructors
 * run initData, so the list and its adapter exist before any setter is called. The adapter starts
 * with no data; items arrive through setData, and item clicks go to whatever listener is handed to
 * the adapter.
 */
package com.bralazo.child.view;

import android.app.Dialog;
import android.content.Context;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ChooesListAdapter;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.List;

/**
 * 选择对话框
 */
public class ChooseDialog extends Dialog {

    private LoadListView llvListView;
    private ChooesListAdapter chooesListAdapter;
    private Context context;

    public ChooseDialog(Context context) {
        // Uses the choose_dialog theme unless a theme is passed in.
        super(context, R.style.choose_dialog);
        this.context = context;
        initData();
    }

    public ChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initData();
    }

    private void initData(){
        setContentView(R.layout.include_loadlistnosrl_layout);
        llvListView = (LoadListView) findViewById(R.id.llv_LoadList);

        // Pull-to-load is disabled because every choice is supplied at once through setData.
        llvListView.setPullLoadEnable(false);
        // Created without a list; the items come later through setData.
        chooesListAdapter = new ChooesListAdapter(context, null);
        llvListView.setAdapter(chooesListAdapter);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setItemOnClikeListener(ItemClickListener itemOnClikeListener){
        chooesListAdapter.setItemClickListener(itemOnClikeListener);
    }

    public void setData(List<KeyVal> list){
        chooesListAdapter.setData(list);
    }

    /**
     * Returns the adapter's count, i.e. how many choices it currently holds.
     */
    public int getDataListSize(){
        return chooesListAdapter.getCount();
    }
}
