/*
 * A labelled form row that holds both an input field and a text view for a chosen value. An XML
 * style mode decides which of the two is made visible and whether the row gets a selector
 * background. The text view uses the hint as a placeholder: getTvContent returns "" while the text
 * still equals the hint, setContent shows a real value in black, and clearContent puts the hint
 * back. Child views are bound only in the constructor that takes attributes.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.utils.DensityUtils;

public class CreateItemView extends RelativeLayout{

    private TextView tvName;
    private EditText etInputContent;
    private TextView tvContent;
    private RelativeLayout reItem;
    private Context context;
    private String hint;
    
    public CreateItemView(Context context) {
        super(context);
    }

    public CreateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_createitem_layout,this,true);
        this.context = context;
        reItem = (RelativeLayout) findViewById(R.id.re_Item);
        tvName = (TextView) findViewById(R.id.tv_Name);
        etInputContent = (EditText) findViewById(R.id.et_InputContent);
        tvContent = (TextView) findViewById(R.id.tv_Content);

        // Attributes are read by index: 3 is the label, 0 the hint, 5 the style mode, 1
        // single-line input, 4 the label width and 2 the row height.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreateItemView);
        String tvNameHint = typedArray.getString(3);
        if(tvNameHint != null && !TextUtils.isEmpty(tvNameHint)){
            tvName.setText(tvNameHint);
        }
        hint = typedArray.getString(0);
        // The hint serves as both the input's hint and the initial placeholder text of tvContent.
        if(hint != null && !TextUtils.isEmpty(hint)){
            etInputContent.setHint(hint);
            tvContent.setText(hint);
        }
        // Mode 1 shows tvContent with a selector background. Modes 2 and 3 show the input, and
        // mode 4 shows tvContent without the selector. Mode 0, the default, and any other value
        // make neither visible.
        int styleModel = typedArray.getInt(5,0);

        switch (styleModel){
            case 1:
                tvContent.setVisibility(VISIBLE);
                reItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_selector));
                break;
            case 2:
                DensityUtils.dp2px(15,context);
                etInputContent.setVisibility(VISIBLE);
                break;
            case 3:
                etInputContent.setVisibility(VISIBLE);
                break;
            case 4:
                tvContent.setVisibility(VISIBLE);
                break;
        }
        
        // Input is single-line unless the attribute is set to false.
        etInputContent.setSingleLine(typedArray.getBoolean(1,true));
        ViewGroup.LayoutParams tvNameLayoutParams = tvName.getLayoutParams();
        // The width attribute is treated as dp and defaults to 90 before being converted with
        // DensityUtils.
        tvNameLayoutParams.width = DensityUtils.dp2px(typedArray.getInt(4,90),context);
        int height = typedArray.getInt(2,0);
        // A height of 0, the default, keeps the height from the layout.
        if(height != 0){
            ViewGroup.LayoutParams itemLayoutParams = reItem.getLayoutParams();
            itemLayoutParams.height = DensityUtils.dp2px(height,context);
        }
    }

    public void setTitleName(String tvNameHint){
        if(tvNameHint == null){
            return;
        }
        tvName.setText(tvNameHint);
    }

    public String getTitleName(){
        return tvName.getText().toString();
    }
    
    /**
     * 点击方法
     * @param onClickListener
     */
    public void setOnItemClickListener(OnClickListener onClickListener){
        reItem.setOnClickListener(onClickListener);
    }

    public void clearContent(){
        // Restores the placeholder and its colour, so getTvContent reports "" afterwards.
        tvContent.setTextColor(context.getResources().getColor(R.color.userid_text));
        tvContent.setText(hint);
    }

    public void setEtHint(String hint){
        // Also changes the placeholder that getTvContent and clearContent compare against, but
        // does not rewrite tvContent's current text.
        this.hint = hint;
        etInputContent.setHint(this.hint);
    }

    public String getEtHint(){
        return etInputContent.getHint().toString();
    }

    /**
     * Writes the value to both the text view and the input so either mode shows it; null is
     * ignored.
     */
    public void setContent(String cotent){
        if(cotent == null){
            return;
        }
        tvContent.setText(cotent);
        tvContent.setTextColor(Color.BLACK);
        etInputContent.setText(cotent);
    }

    public void setInputType(int type){
        etInputContent.setInputType(type);
    }

    public String getEtContent(){
        return etInputContent.getText().toString();
    }

    public String getTvContent(){
        String content = tvContent.getText().toString();
        // For example, with hint "Select" and text "Select" this returns "". A real value equal to
        // the hint is also reported as "". If the hint is null, the text is returned as is.
        if(content.equals(hint)){
            return "";
        }else{
            return content;
        }
    }

    public void addTextWatcher(TextWatcher textWatcher){
        etInputContent.addTextChangedListener(textWatcher);
    }

    public void setText(String str){
        // A null value is ignored. Unlike setContent, only the input field changes.
        if(str == null){
            return;
        }
        etInputContent.setText(str);
    }

    public String getText(){
        return etInputContent.getText().toString();
    }

    public void setSelection(int position){
        etInputContent.setSelection(position);
    }
}
