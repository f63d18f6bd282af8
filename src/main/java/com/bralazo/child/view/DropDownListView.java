/*
 * Builds a selector row that shows the current choice and, when tapped, opens a PopUpWindow list
 * anchored under it. Before each draw the popup's width is set to the row's measured width. A
 * chosen item's text replaces the shown text, and the choice is then passed to the listener set
 * from outside. The popup's dismiss callback, which reports position -1, is filtered out here.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.entity.KeyVal;

import java.util.List;

public class DropDownListView extends LinearLayout {

    private TextView tvLanguage;
    private ImageView ivPopupState;
    private RelativeLayout linChoose;
    private PopUpWindow popUpWindow;

    private OnItemClickListener onItemClickListener;

    public DropDownListView(Context context) { super(context); }

    /**
     * Only this constructor inflates the layout and finds the child views that the methods below
     * use.
     */
    public DropDownListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_downlist_layout, this, true);

        tvLanguage = (TextView) findViewById(R.id.tv_Language);
        ivPopupState = (ImageView) findViewById(R.id.iv_PopupState);
        linChoose = (RelativeLayout) findViewById(R.id.lin_Choose);

        popUpWindow = new PopUpWindow(context);

        // Runs before every draw, so the popup width keeps matching the row even after the row is
        // measured again; returning true lets the draw go ahead.
        linChoose.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int measuredWidth = linChoose.getMeasuredWidth();
                popUpWindow.setPopWidth(measuredWidth);
                return true;
            }
        });

        popUpWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int index, String val) {
                // PopUpWindow.dismiss reports -1 to this listener, so without this guard the
                // dismiss call below would re-enter this method without end.
                if (position == -1) return;

                popUpWindow.dismiss();
                tvLanguage.setText(val);

                if (onItemClickListener != null) onItemClickListener.onClick(position, index, val);
            }
        });

        linChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpWindow.show(view);
            }
        });
    }

    //设置 数据
    public void setListData(List<KeyVal> keyVals) {
        popUpWindow.setData(keyVals);
    }

    // 设置显示的值
    public void setShowText(String txt) {
        if (txt != null) tvLanguage.setText(txt);
    }

    //item 点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Replaces the listener set in the constructor, so tapping the row no longer opens the popup.
     */
    public void setTvOnClickListener(OnClickListener onClickListener) {
        linChoose.setOnClickListener(onClickListener);
    }

    public String getShowText() {
        return tvLanguage.getText().toString();
    }
}
