/*
 * Shows a non-cancelable dialog holding one square image sized from the screen; tapping the image
 * closes the dialog and opens the notice screen.
 */
package com.bralazo.child.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.msgtype.NoticeActivity;
import com.bralazo.child.utils.DensityUtils;

public class NewNoticeDialog extends Dialog {
    private Context context;

    public NewNoticeDialog(@NonNull Context context) {
        super(context, R.style.transceiver_dialog);
        init(context);
    }

    public NewNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(final Context context){
        this.context = context;

        setContentView(R.layout.dialog_newnotice_layout);
        // The back key does not close it; the image tap dismisses it.
        setCancelable(false);

        ImageView ivNotice = (ImageView)findViewById(R.id.iv_NewNotice);
        int width = DensityUtils.getScreenW(this.context);
        int height = DensityUtils.getScreenH(this.context);
        // Two thirds of the shorter screen side, with the integer division done first: 1080 by
        // 1920 gives 1080 / 3 * 2 = 720.
        int size = (width > height ? height:width) / 3 * 2;
        ivNotice.getLayoutParams().height = size;
        ivNotice.getLayoutParams().width = size;

        ivNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a BaseActivity, since it is cast to one to start the notice
                // screen.
                dismiss();
                //进入通知界面
                ((BaseActivity)context).startAct(NoticeActivity.class);
            }
        });
    }
}
