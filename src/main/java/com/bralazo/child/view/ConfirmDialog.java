/*
 * A confirmation dialog that cannot be cancelled, with a title, a content text and two text
 * buttons. Callers set the texts and click listeners before showing it. dismiss puts the content
 * alignment and the button labels back to their defaults so the same instance can be reused. The
 * title, content text and button visibility are not reset.
 */
package com.bralazo.child.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.R;

/**
 * 信息确定对话框
 */

public class ConfirmDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancelBtn;
    private TextView tvOkBtn;
    private Context context;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.transceiver_dialog);

        init(context);
    }

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        init(context);
    }

    private void init(Context context){
        this.context = context;
        setContentView(R.layout.dialog_confirm_layout);
        // Back presses and outside touches do not close it, so it closes only when a button
        // listener calls dismiss.
        setCancelable(false);
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvContent = (TextView) findViewById(R.id.tv_Content);
        tvCancelBtn = (TextView) findViewById(R.id.tv_CancelBtn);
        tvOkBtn = (TextView) findViewById(R.id.tv_OkBtn);
    }

    public void setBtnText(String cancelText,String okText){
        
        // A null label hides its button. A non-null label only sets the text and does not make a
        // button visible again once it has been hidden.
        if(cancelText == null){
            tvCancelBtn.setVisibility(View.GONE);
        }else{
            tvCancelBtn.setText(cancelText);
        }
        if(okText == null){
            tvOkBtn.setVisibility(View.GONE);
        }else{
            tvOkBtn.setText(okText);
        }
    }

    /**
     * These listeners replace any earlier ones and do not close the dialog by themselves.
     */
    public void setBtnOnClickListener(View.OnClickListener cancelOnClickListener,View.OnClickListener okOnClickListener){
        tvCancelBtn.setOnClickListener(cancelOnClickListener);
        tvOkBtn.setOnClickListener(okOnClickListener);
    }

    public void setTvTitle(String title){
        // A null title is ignored, so the previous title stays.
        if(title == null){
            return;
        }
        tvTitle.setText(title);
    }

    public String getTitle(){
        return tvTitle.getText().toString();
    }

    public void setTvContent(String tvContent){
        if(tvContent == null){
            return;
        }
        this.tvContent.setText(tvContent);
    }

    /**
     * Left alignment lasts until dismiss, which restores CENTER.
     */
    public void setTvContentLeft(){
        this.tvContent.setGravity(Gravity.LEFT);
    }

    @Override
    public void dismiss() {
        // Runs after the window closes. It restores centred content and the default cancel and OK
        // labels, but a button set to GONE stays hidden.
        super.dismiss();
        this.tvContent.setGravity(Gravity.CENTER);
        this.tvCancelBtn.setText(context.getString(R.string.title_cancel));
        this.tvOkBtn.setText(context.getString(R.string.title_ok));
    }
}
