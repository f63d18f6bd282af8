/*
 * A custom check box row that inflates a layout with a clickable row, an icon and a label. It
 * keeps its own checked flag and its own id instead of relying on the framework's. Tapping the row
 * flips the flag, swaps the icon and reports the id with "1" or "0" to an ItemClickListener. XML
 * attributes, when present, set the initial title and checked state.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.ItemClickListener;

public class CheckBoxView extends LinearLayout{

    private LinearLayout llCheckBoxItem;
    private ImageView ivCheckBoxIcon;
    private TextView tvCheckBoxText;
    private ItemClickListener itemClickListener;
    private boolean isCheck;
    /**
     * Local id reported to the ItemClickListener. It is filled from the XML id in init, or later
     * through setId.
     */
    private int id;

    public CheckBoxView(Context context) {
        super(context);

        init(context,null);
    }

    public CheckBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }
    /**
     * Stores only into the local field without calling super, so the value reported on click can
     * differ from the framework's view id.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    private void init(Context context,@Nullable AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.include_checkbox_layout,this,true);

        llCheckBoxItem = (LinearLayout) findViewById(R.id.ll_CheckBoxItem);
        ivCheckBoxIcon = (ImageView) findViewById(R.id.iv_CheckBoxIcon);
        tvCheckBoxText = (TextView) findViewById(R.id.tv_CheckBoxText);

        if(attrs != null){
            // Copies an id given in XML into the local field so getId and click reports use it.
            // NO_ID means no id was given, and the field stays 0.
            if(super.getId() != NO_ID){
                id = super.getId();
            }
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
            // Styleable attributes are read by position: index 1 is the title and index 0 the
            // initial checked state, which defaults to false.
            String text = typedArray.getString(1);
            boolean isCheck = typedArray.getBoolean(0,false);
            setTitle(text);
            setCheck(isCheck);
        }

        llCheckBoxItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles, then redraws the icon through setCheck. The listener receives the new
                // state, e.g. an unchecked box becomes checked and reports "1".
                isCheck = !isCheck;
                setCheck(isCheck);
                if(itemClickListener != null){
                    itemClickListener.onClick(id,isCheck ? "1" : "0");
                }
            }
        });
    }

    public void setLlCheckBoxGravity(int gravity){
        llCheckBoxItem.setGravity(gravity);
    }


    /**
     * 点击事件
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTitle(String title){
        // A null title, such as a missing XML attribute, is ignored, so the label keeps its
        // current text.
        if(title == null){
            return;
        }
        tvCheckBoxText.setText(title);
    }

    public String getTitle(){
        return tvCheckBoxText.getText().toString();
    }

    /**
     * Updates the flag and swaps the selected or unselected icon but does not notify the listener;
     * only taps on the row do.
     */
    public void setCheck(boolean isCheck){
        this.isCheck = isCheck;

        if(this.isCheck){
            ivCheckBoxIcon.setImageResource(R.mipmap.check_box_sel);
        }else{
            ivCheckBoxIcon.setImageResource(R.mipmap.check_box_unsel);
        }

    }

    public boolean getCheckState(){
        return isCheck;
    }

}
