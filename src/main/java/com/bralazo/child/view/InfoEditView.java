/*
 * Shows a titled text field that can be switched between editable and read-only, with its divider
 * line shown only while it is editable. The initial title, content and edit mode come from XML
 * attributes. The edit state is read back from the line's visibility.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

public class InfoEditView extends LinearLayout {

    private TextView tvInfoTitle;
    private EditText etInfoContent;
    private View vLine;
    private LinearLayout llEdit;

    public InfoEditView(Context context) { super(context); }

    public InfoEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_infoedit_layout, this, true);

        tvInfoTitle = (TextView) findViewById(R.id.tv_InfoTitle);
        etInfoContent = (EditText) findViewById(R.id.et_InfoContent);
        vLine = findViewById(R.id.v_Line);
        llEdit = (LinearLayout) findViewById(R.id.ll_Edit);

        // Index 2 is the title, index 0 the content and index 1 the edit flag, which defaults to
        // editable; absent strings leave the layout's own text in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoEditView);

        String titleStr = typedArray.getString(2);
        String contentStr = typedArray.getString(0);
        boolean isEdit = typedArray.getBoolean(1,true);

        setTvInfoTitle(titleStr);
        setTvInfoContent(contentStr);
        isEdit(isEdit);
    }

    public void isFocusable(boolean isfocus) {
        etInfoContent.setFocusable(isfocus);
    }

    /**
     * Clicks go to the text field, not to this container, so taps on the title area reach no
     * listener set here.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        etInfoContent.setOnClickListener(onClickListener);
    }

    public void setTvInfoTitle(String title) {
        if (title == null)
            return;
        tvInfoTitle.setText(title);
    }

    public void setTvInfoContent(String content) {
        if (content == null)
            return;
        etInfoContent.setText(content);
    }

    public String getTvInfoContent() {
        return etInfoContent.getText().toString();
    }

    /**
     * Derived from the divider, which isEdit keeps visible exactly when the field is enabled.
     */
    public boolean getEditState() {
        return (vLine.getVisibility() != GONE) ? true : false;
    }

    /**
     * Enabled state and divider visibility always change together; getEditState relies on that
     * pairing.
     */
    public void isEdit(boolean isEdit) {
        if (isEdit) {
            etInfoContent.setEnabled(true);
            vLine.setVisibility(VISIBLE);
        } else {
            etInfoContent.setEnabled(false);
            vLine.setVisibility(GONE);
        }
    }
}
