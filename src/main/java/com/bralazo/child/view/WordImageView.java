package com.bralazo.child.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralazo.child.R;

/**
 * ImageView of a button whose art is a placeholder: draws over its image the string resource
 * named like that image (R.string.widget_back for widget_back), whether the image comes from
 * android:src or setImageResource. An image with no such string gets no word.
 */
public class WordImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.widget_text));
        paint.setTextSize(context.getResources().getDimension(R.dimen.widget_word_size));
        paint.setTextAlign(Paint.Align.CENTER);
        // The superclass constructor sets android:src without going through setImageResource, so
        // the word for it is looked up here from the attribute's resource id. The id is 0 when src
        // is absent or is not a resource reference, and then no word is drawn.
        setWord(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setWord(resId);
    }

    private void setWord(int resId) {
        // getIdentifier returns 0 when no string has the image's entry name, which leaves word
        // null.
        int id = resId == 0 ? 0 : getResources().getIdentifier(getResources().getResourceEntryName(resId),
                "string", getContext().getPackageName());
        word = id == 0 ? null : getResources().getString(id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word != null) {
            float x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
            // This is the baseline that centres the text between the top and bottom paddings.
            // Ascent is negative. With a content area from 0 to 100, ascent -30 and descent 8: y =
            // (100 + 30 - 8) / 2 = 61, so the glyphs span 31..69, centred on 50.
            float y = (getPaddingTop() + getHeight() - getPaddingBottom() - paint.ascent() - paint.descent()) / 2f;
            canvas.drawText(word, x, y, paint);
        }
    }
}
