/*
 * Inflates a title bar with a back button, a title and two top logos. The back button finishes the
 * hosting activity only when the context is a BaseActivity and the isBack flag is set.
 * setShowBackImageView keeps that flag in step with the button's visibility.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;

public class TitleBarView  extends RelativeLayout {

    /**
     * Whether a back tap finishes the activity; true by default.
     */
    private boolean isBack = true;
    private ImageView ivBackBtn;
    private ImageView ivTopLogoLeft;
    private ImageView ivTopLogoRight;
    private TextView tvBarTitle;

    public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    public TitleBarView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Both constructors share this setup, so the views exist whichever one the inflater calls.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar_layout, this, true);

        ivBackBtn = (ImageView) findViewById(R.id.iv_BackBtn);
        ivTopLogoLeft = (ImageView) findViewById(R.id.iv_TopLogoLeft);
        ivTopLogoRight = (ImageView) findViewById(R.id.iv_TopLogoRight);
        tvBarTitle = (TextView) findViewById(R.id.tv_BarTitle);

        ivBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not a BaseActivity, the tap does nothing.
                if (context instanceof BaseActivity && isBack)
                    ((BaseActivity) context).finish();
            }
        });
    }

    /**
     * 设置主标题
     * @param title
     */
    public void setTvBarTitle(String title) {
        if(title != null)
            tvBarTitle.setText(title);
    }

    /**
     * 设置是否显示返回按钮
     * @param isShow
     */
    public void setShowBackImageView(boolean isShow) {
        if (isShow){
            ivBackBtn.setVisibility(View.VISIBLE);
            isBack = true;
        }else {
            ivBackBtn.setVisibility(View.GONE);
            isBack = false;
        }

    }

    /**
     * 设置返回按钮样式
     * @param resId
     */
    public void setBackImageView(int resId){
        // Shows the button without changing isBack, so after setShowBackImageView(false) the
        // button reappears but taps do not finish the activity.
        ivBackBtn.setVisibility(View.VISIBLE);
        ivBackBtn.setImageResource(resId);
    }

    /**
     * 设置是否显示顶部图标
     * @param isShow
     */
    public void setShowTopIcon(boolean isShow){
        // Both logos are always shown or hidden together.
        if(isShow){
            ivTopLogoLeft.setVisibility(View.VISIBLE);
            ivTopLogoRight.setVisibility(View.VISIBLE);
        }else{
            ivTopLogoLeft.setVisibility(View.GONE);
            ivTopLogoRight.setVisibility(View.GONE);
        }
    }
}
