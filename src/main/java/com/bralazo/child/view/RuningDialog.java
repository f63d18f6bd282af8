/*
 * Shows a non-cancelable dialog with a status title and a cancel text that dismisses it. Whenever
 * the title is empty, it falls back to the load-data string resource.
 */
package com.bralazo.child.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.R;

public class RuningDialog extends Dialog {

    private Context context;
    private String showTitle = "";
    private TextView tvStateTitle;
    private boolean  isShow = true;
    private int showTime = 0;

    public RuningDialog(Context context) {
        super(context, R.style.transceiver_dialog);
        init(context);
    }

    public RuningDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected RuningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void ShowTvCancelBtn(boolean isShowCancelBtn){
        isShow = isShowCancelBtn;
    }

    /**
     * The title must not be null, since isEmpty is called on it; an empty title shows the default
     * load-data string.
     */
    public void setShowTitle(String title){
        showTitle = title;
        if(showTitle.isEmpty())
            showTitle = context.getResources().getString(R.string.msg_loaddata);
        tvStateTitle.setText(showTitle);
    }

    private void init(Context context){
        this.context = context;
        setContentView(R.layout.view_runingdialog_layout);
        // The back key does not close it; the cancel text is the shown way to dismiss it.
        setCancelable(false);

        tvStateTitle = (TextView)findViewById(R.id.tv_StateTitle);

        TextView tvCancel = (TextView)findViewById(R.id.tv_Cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // showTitle is still empty at this point, so a new dialog always starts with the default
        // string.
        if(showTitle.isEmpty())
            showTitle = context.getResources().getString(R.string.msg_loaddata);
        tvStateTitle.setText(showTitle);
    }
}
