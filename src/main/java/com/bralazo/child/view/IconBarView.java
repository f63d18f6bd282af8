/*
 * Inflates an icon and a title and fills them from XML attributes. Callers can then swap the icon
 * while colouring the title for a selected or unselected state.
 */
package com.bralazo.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;

public class IconBarView extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvTitle;
    private Context context;

    public IconBarView(Context context) { super(context); }

    public IconBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_iconbar_layout,this);

        ivIcon = (ImageView)findViewById(R.id.iv_Icon);
        tvTitle = (TextView)findViewById(R.id.tv_Title);

        // Attribute index 0 gives the icon, falling back to the white colour resource; index 1
        // gives the title, which setTitle ignores when it is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconBarView);
        ivIcon.setImageResource(typedArray.getResourceId(0,R.color.white));
        setTitle(typedArray.getString(1));
    }

    /**
     * Uses the unselected title colour.
     */
    public void setIcon(int resId) {
        setIcon(resId,false);
    }

    /**
     * The title colour is reset on every call, so callers pass the state each time the icon
     * changes.
     */
    public void setIcon(int resId,boolean isSel) {
        ivIcon.setImageResource(resId);
        if(isSel)
            tvTitle.setTextColor(context.getResources().getColor(R.color.icon_textsel));
        else
            tvTitle.setTextColor(context.getResources().getColor(R.color.icon_textunsel));
    }

    public void setTitle(String title) {
        if(title!=null)
            tvTitle.setText(title);
    }
}
