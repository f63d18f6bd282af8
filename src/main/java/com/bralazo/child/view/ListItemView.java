/*
 * Builds a row made of a left icon, a title, a content text, a right icon and a bottom line,
 * configured first from XML attributes and then through setters. Clickability applies to the inner
 * item, and the text setters skip null so the existing text stays.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;

public class ListItemView extends RelativeLayout {
    private RelativeLayout reItem;
    private ImageView ivItemIcon,ivRight;
    private TextView tvItemText,tvItemContent;
    private View vLine;
    public ListItemView(Context context) { super(context); }

    public ListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_listitem_layout,this,true);

        reItem = (RelativeLayout)findViewById(R.id.re_Item);
        ivItemIcon = (ImageView)findViewById(R.id.iv_ItemIcon);
        tvItemText = (TextView)findViewById(R.id.tv_ItemText);
        tvItemContent = (TextView) findViewById(R.id.tv_ItemContent);
        ivRight = (ImageView)findViewById(R.id.iv_Right);
        vLine =  findViewById(R.id.v_Line);

        // Indexes are 5 for the title, 1 for the icon (white colour by default), 2 to hide the
        // icon, 4 to hide the right icon, 0 to hide the bottom line and 3 for clickable (default
        // true).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        // An empty or missing title keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(typedArray.getString(5)))
            tvItemText.setText(typedArray.getString(5));
        ivItemIcon.setImageResource(typedArray.getResourceId(1, R.color.white));
        isHideImg(typedArray.getBoolean(2, false));
        hideRightIcon(typedArray.getBoolean(4,false));
        hidevBottomLine(typedArray.getBoolean(0,false));

        boolean isClick = typedArray.getBoolean(3,true);
        reItem.setClickable(isClick);
        // A non-clickable row gets a plain white background, replacing the item's own background.
        if(!isClick) reItem.setBackgroundDrawable(getResources().getDrawable(R.color.white));
    }

    /**
     * In Android, setting a listener makes the item clickable again, even if the XML flag turned
     * clicks off.
     */
    public void setItemOnClickListener(OnClickListener onClickListener) {
        reItem.setOnClickListener(onClickListener);
    }

    public void isHideImg(boolean isHide) {
        if(isHide)
            ivItemIcon.setVisibility(GONE);
        else
            ivItemIcon.setVisibility(VISIBLE);
    }

    public void setTvItemTitle(String str) {
        if(str!=null ) tvItemText.setText(str);
    }

    public String getTvItemTitle(){
        return tvItemText.getText().toString();
    }

    public void setTvItemContent(String content) {
        if(content!=null ) tvItemContent.setText(content);
    }

    public String getTvItemContent(){ return tvItemContent.getText().toString(); }

    public void hideRightIcon(boolean isHide) {
        // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views keep their
        // positions.
        if(isHide)
            ivRight.setVisibility(INVISIBLE);
        else
            ivRight.setVisibility(VISIBLE);

    }

    /**
     * Unlike the right icon, the line is removed from the layout when hidden.
     */
    public void hidevBottomLine(boolean isHide) {
        if(isHide)
            vLine.setVisibility(GONE);
        else
            vLine.setVisibility(VISIBLE);

    }
}
