package com.talnovel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.graphics.drawable.ColorDrawable;

import java.util.Map;

/**
 * Builds the views of the older screens in code.
 * <p>
 * Units: margins and paddings passed together with a Context are dp; widths, heights and the
 * margins of {@link #getRelativeLayoutLayoutParams} are pixels (callers size them from the screen
 * width with DensityUtils); text sizes are sp, 0 keeps the default. A colour of 0 means "none"
 * (no background, default text colour).
 * <p>
 * Composite views give their children fixed ids, which the callers look up: the first child
 * (image, button, edit box or title text) is {@link #ID_FIRST}, the second (label or content
 * text) {@link #ID_SECOND}, an item icon {@link #ID_ICON}.
 */
public class LayoutSuperMan {
    /**
     * The same ids are reused in every composite. Look children up from the returned container
     * itself, because a search from a higher parent finds the first match among several.
     */
    public static final int ID_FIRST = 2368592;
    public static final int ID_SECOND = 2368593;
    public static final int ID_ICON = 2368596;
    private static final int ID_CLEAN = 2368594;
    private static final int DEFAULT_LINE_COLOR = 0xFFDDDDDD;

    private static LayoutSuperMan instance;

    /**
     * Creation is lazy and unsynchronised. The class holds no state, so any instance behaves the
     * same.
     */
    public static LayoutSuperMan getInstance() {
        if (instance == null) {
            instance = new LayoutSuperMan();
        }
        return instance;
    }

    /** The given fraction of the screen width, in pixels. */
    public static int getScreenWidthRate(Context context, float rate) {
        // The result is truncated: 1080 px * 0.3 = 324.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * rate);
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest px: 0.8 dp at density 3 is 2.4, which becomes 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- containers

    public LinearLayout getLinearLayout(Context context, int orientation, int bgColor) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        // A colour of 0 is taken as "none", so fully transparent black cannot be set as a
        // background here.
        if (bgColor != 0) {
            layout.setBackgroundColor(bgColor);
        }
        return layout;
    }

    public LinearLayout getLinearLayout(Context context, int orientation, int bgColor, int gravity) {
        LinearLayout layout = getLinearLayout(context, orientation, bgColor);
        // Gravity is set even when 0, unlike the other builders.
        layout.setGravity(gravity);
        return layout;
    }

    public RelativeLayout getRelativeLayout(Context context, int bgColor, int gravity) {
        RelativeLayout layout = new RelativeLayout(context);
        if (bgColor != 0) {
            layout.setBackgroundColor(bgColor);
        }
        if (gravity != 0) {
            layout.setGravity(gravity);
        }
        return layout;
    }

    // ---------------------------------------------------------------- layout params

    /** Width and height in px (or MATCH_PARENT / WRAP_CONTENT), margins in dp. */
    public LinearLayout.LayoutParams getLinearLayoutLayoutParams(Context context, int width, int height, float weight,
            int left, int top, int right, int bottom, int gravity) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, weight);
        // Only the margins are converted from dp; width and height are used as given.
        lp.setMargins(dp(context, left), dp(context, top), dp(context, right), dp(context, bottom));
        if (gravity != 0) {
            lp.gravity = gravity;
        }
        return lp;
    }

    /**
     * Everything in px. Each rule maps an anchor view id to a RelativeLayout verb; the key 0
     * stands for the parent (verbs such as ALIGN_PARENT_TOP or CENTER_IN_PARENT). Rules may be null.
     */
    public RelativeLayout.LayoutParams getRelativeLayoutLayoutParams(int width, int height, int left, int top, int right,
            int bottom, Map<Integer, Integer> rules) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.setMargins(left, top, right, bottom);
        if (rules != null) {
            for (Map.Entry<Integer, Integer> rule : rules.entrySet()) {
                // Entries with a null key or value are skipped.
                if (rule.getKey() == null || rule.getValue() == null) {
                    continue;
                }
                // Key 0 gives a parent verb, added without an anchor. Any other key is the anchor
                // id. For example, {title id: BELOW} places the view under title. A map holds key
                // 0 only once, so a call can add only one parent verb.
                if (rule.getKey() == 0) {
                    lp.addRule(rule.getValue());
                } else {
                    lp.addRule(rule.getValue(), rule.getKey());
                }
            }
        }
        return lp;
    }

    public AbsListView.LayoutParams getAbsListViewLayout(int width, int height) {
        return new AbsListView.LayoutParams(width, height);
    }

    public void setPadding(View view, Context context, int left, int top, int right, int bottom) {
        view.setPadding(dp(context, left), dp(context, top), dp(context, right), dp(context, bottom));
    }

    // ---------------------------------------------------------------- text

    public TextView getTextView(Context context, float textSizeSp, int textColor, int gravity, ViewGroup.LayoutParams lp) {
        TextView tv = new TextView(context);
        styleText(tv, textSizeSp, textColor);
        if (gravity != 0) {
            tv.setGravity(gravity);
        }
        if (lp != null) {
            tv.setLayoutParams(lp);
        }
        return tv;
    }

    public void setSingle(TextView tv, int lines, TextUtils.TruncateAt where) {
        // A lines value of 1 or less, including 0, means a single line.
        if (lines <= 1) {
            tv.setSingleLine(true);
        } else {
            tv.setMaxLines(lines);
        }
        tv.setEllipsize(where);
    }

    private static void styleText(TextView tv, float textSizeSp, int textColor) {
        // Sizes of 0 or less and colour 0 keep the TextView's defaults.
        if (textSizeSp > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        if (textColor != 0) {
            tv.setTextColor(textColor);
        }
    }

    // ---------------------------------------------------------------- drawables and states

    public GradientDrawable generateGradientDrawableRectangle(int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public GradientDrawable generateGradientDrawableRectangle(int fillColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = generateGradientDrawableRectangle(fillColor, radius);
        // The stroke is drawn only for a positive width; strokeColor is ignored otherwise.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** radii: the 8 corner radii (x, y) from top-left clockwise, in px. */
    public GradientDrawable generateGradientDrawableRectangle(int fillColor, float[] radii, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        // GradientDrawable expects exactly 8 values here.
        drawable.setCornerRadii(radii);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public GradientDrawable generateOvalGradientDrawable(int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** The selected drawable while the view is selected or pressed, the normal one otherwise. */
    public Drawable getSelectDrawable(Context context, Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the empty catch-all set must
        // stay last or it would hide the others.
        drawable.addState(new int[] { android.R.attr.state_selected }, selected);
        drawable.addState(new int[] { android.R.attr.state_pressed }, selected);
        drawable.addState(new int[] {}, normal);
        return drawable;
    }

    public Drawable getSelectDrawable(Context context, int normalRes, int selectedRes) {
        return getSelectDrawable(context, context.getResources().getDrawable(normalRes),
                context.getResources().getDrawable(selectedRes));
    }

    public ColorStateList getSelectColorStateList(Context context, int normalColor, int selectedColor) {
        // Same order as the drawable: selected, pressed, then the empty set as the default.
        return new ColorStateList(new int[][] { { android.R.attr.state_selected }, { android.R.attr.state_pressed }, {} },
                new int[] { selectedColor, selectedColor, normalColor });
    }

    // ---------------------------------------------------------------- lines, popups

    /** A full-width 0.8 dp divider; margins in dp, colour 0 for the default grey. */
    public View getLine(Context context, int color, int left, int top, int right, int bottom) {
        // 0.8 dp rounds to whole px: 1 px at density 1, 2 px at density 3.
        return getLine(context, ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 0.8f), color, left, top, right, bottom);
    }

    /** A divider of the given size in px; margins in dp, colour 0 for the default grey. */
    public View getLine(Context context, int width, int height, int color, int left, int top, int right, int bottom) {
        View line = new View(context);
        line.setBackgroundColor(color != 0 ? color : DEFAULT_LINE_COLOR);
        // These are LinearLayout params, so the line belongs in a LinearLayout.
        line.setLayoutParams(getLinearLayoutLayoutParams(context, width, height, 0, left, top, right, bottom, 0));
        return line;
    }

    /** A focusable wrap-content popup around the view; a touch outside closes it. */
    public PopupWindow getPopupWindow(View contentView) {
        // The popup is focusable, so it takes key input and the back key while shown.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches dismiss the popup only when it has a background, so a transparent one is
        // set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    // ---------------------------------------------------------------- composite views

    /**
     * A button (id {@link #ID_FIRST}) in a LinearLayout. Paddings and margins of the button in dp;
     * lp (nullable) is the outer layout's.
     */
    public LinearLayout getButton(Context context, String text, int textColor, int textSizeSp, Drawable background,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int marginLeft, int marginTop,
            int marginRight, int marginBottom, LinearLayout.LayoutParams lp) {
        LinearLayout layout = new LinearLayout(context);
        // The wrapper receives the caller's lp. The button fills it, so the button's margins act
        // inside that area.
        layout.setOrientation(LinearLayout.VERTICAL);
        if (lp != null) {
            layout.setLayoutParams(lp);
        }
        Button button = new Button(context);
        button.setId(ID_FIRST);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        styleText(button, textSizeSp, textColor);
        if (background != null) {
            button.setBackgroundDrawable(background);
        }
        setPadding(button, context, paddingLeft, paddingTop, paddingRight, paddingBottom);
        button.setLayoutParams(getLinearLayoutLayoutParams(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, marginLeft, marginTop, marginRight, marginBottom, 0));
        layout.addView(button);
        return layout;
    }

    /** A single-line edit box (id {@link #ID_FIRST}) with a clean icon; paddings in dp. */
    public View getEditTextHasCleanIcon(Context context, int maxLength, int inputType, int paddingHorizontal,
            int paddingVertical, int backgroundRes, String hint, int hintColor, ViewGroup.LayoutParams lp) {
        // Defaults: single line, default text size, clean icon shown.
        return getEditTextHasCleanIcon(context, 1, 0, maxLength, inputType, paddingHorizontal, paddingVertical,
                paddingHorizontal, paddingVertical, backgroundRes, hint, hintColor, lp, 0);
    }

    /**
     * An edit box (id {@link #ID_FIRST}) of the given lines with a clean icon at its right that
     * empties it (shown while it holds text). maxLength 0 means no limit; paddings in dp;
     * backgroundRes 0 for none; lp nullable; noCleanIcon 1 leaves the clean icon out.
     */
    public View getEditTextHasCleanIcon(Context context, int lines, float textSizeSp, int maxLength, int inputType,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int backgroundRes, String hint,
            int hintColor, ViewGroup.LayoutParams lp, int noCleanIcon) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        if (lp != null) {
            layout.setLayoutParams(lp);
        }
        if (backgroundRes != 0) {
            layout.setBackgroundResource(backgroundRes);
        }
        final EditText editText = new EditText(context);
        editText.setId(ID_FIRST);
        editText.setInputType(inputType);
        // A multi-line box grows from the given minimum of lines, with text starting at the top
        // left.
        if (lines <= 1) {
            editText.setSingleLine(true);
        } else {
            editText.setSingleLine(false);
            editText.setMinLines(lines);
            editText.setGravity(Gravity.TOP | Gravity.START);
        }
        if (textSizeSp > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        // setFilters replaces all input filters. A maxLength of 0 or less adds none.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
        editText.setHint(hint);
        if (hintColor != 0) {
            editText.setHintTextColor(hintColor);
        }
        // The edit box is transparent, so the background comes from backgroundRes on the layout.
        editText.setBackgroundColor(0);
        setPadding(editText, context, paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Width 0 with weight 1 lets the edit box take the width the clean icon leaves.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(editText);

        // Only the value 1 leaves the icon out; any other value keeps it.
        if (noCleanIcon != 1) {
            final TextView clean = new TextView(context);
            clean.setId(ID_CLEAN);
            clean.setText("×");
            clean.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            clean.setTextColor(0xFF999999);
            setPadding(clean, context, 5, 0, 10, 0);
            // The icon starts hidden. The watcher shows it for non-empty text, and setText("")
            // from a tap hides it again through the same watcher.
            clean.setVisibility(View.GONE);
            clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
            editText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
            layout.addView(clean);
        }
        return layout;
    }

    /**
     * An icon (id {@link #ID_FIRST}, imageWidth x imageHeight px) followed by a text
     * (id {@link #ID_SECOND}); horizontal lays them side by side, otherwise text under icon.
     */
    public View getLeftImageRightTextView(Context context, boolean horizontal, String text, float textSizeSp,
            int drawableRes, int imageWidth, int imageHeight) {
        // Defaults: no background, no padding, grey text, text width WRAP_CONTENT, no weight.
        return getLeftImageRightTextView(context, 0, horizontal, text, 0, 0xFF666666, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, textSizeSp, drawableRes, Gravity.CENTER_VERTICAL, imageWidth, imageHeight);
    }

    /**
     * The general form: bgColor (0 none), horizontal, text, paddingDp around the pair, textColor
     * (0 default), textWidth in px (or WRAP_CONTENT), textWeight, textSizeSp, drawableRes (0 no
     * icon), gravity of the pair, imageWidth/imageHeight in px (0 = wrap).
     */
    public View getLeftImageRightTextView(Context context, int bgColor, boolean horizontal, String text, int paddingDp,
            int textColor, int textWidth, float textWeight, float textSizeSp, int drawableRes, int gravity,
            int imageWidth, int imageHeight) {
        LinearLayout layout = getLinearLayout(context, horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, bgColor);
        // A gravity of 0 falls back to centring vertically.
        layout.setGravity(gravity != 0 ? gravity : Gravity.CENTER_VERTICAL);
        setPadding(layout, context, paddingDp, paddingDp, paddingDp, paddingDp);

        ImageView imageView = new ImageView(context);
        imageView.setId(ID_FIRST);
        if (drawableRes != 0) {
            imageView.setImageResource(drawableRes);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                imageWidth > 0 ? imageWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                imageHeight > 0 ? imageHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setId(ID_SECOND);
        textView.setText(text);
        styleText(textView, textSizeSp, textColor);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                horizontal && textWeight > 0 ? 0 : textWidth, ViewGroup.LayoutParams.WRAP_CONTENT, horizontal ? textWeight : 0);
        if (horizontal) {
            // A 3 dp gap between icon and text, beside it or below it.
            textLp.leftMargin = dp(context, 3);
        } else {
            textLp.topMargin = dp(context, 3);
        }
        textView.setLayoutParams(textLp);
        layout.addView(textView);
        return layout;
    }

    /**
     * A row of a title text (id {@link #ID_FIRST}, taking the free width) and a content text
     * (id {@link #ID_SECOND}). paddingVerticalDp pads the row top and bottom; gravity centres the
     * texts; singleLine ellipsizes both; bgColor 0 for none; spaceDp separates the two texts.
     */
    public View getTextViewItemLayoutPossible(Context context, int paddingVerticalDp, int gravity, String title,
            int titleColor, float titleSizeSp, String content, int contentColor, float contentSizeSp,
            boolean singleLine, int bgColor, int spaceDp) {
        LinearLayout layout = getLinearLayout(context, LinearLayout.HORIZONTAL, bgColor);
        layout.setGravity(gravity != 0 ? gravity : Gravity.CENTER_VERTICAL);
        setPadding(layout, context, 0, paddingVerticalDp, 0, paddingVerticalDp);

        TextView titleView = new TextView(context);
        titleView.setId(ID_FIRST);
        titleView.setText(title);
        styleText(titleView, titleSizeSp, titleColor);
        // The title takes all free width and the content wraps at the right, so a long title
        // pushes nothing off the row.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(titleView);

        TextView contentView = new TextView(context);
        contentView.setId(ID_SECOND);
        contentView.setText(content);
        styleText(contentView, contentSizeSp, contentColor);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.leftMargin = dp(context, spaceDp);
        contentView.setLayoutParams(contentLp);
        layout.addView(contentView);

        if (singleLine) {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.setSingleLine(true);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return layout;
    }

    /**
     * {@link #getTextViewItemLayoutPossible} over an optional bottom line (lineColor 0 for the
     * default grey), the row having the given dp paddings.
     */
    public View getTextViewItemLayoutPossibleHasBottomLine(Context context, int paddingVerticalDp, int gravity,
            String title, int titleColor, float titleSizeSp, String content, int contentColor, float contentSizeSp,
            boolean singleLine, int bgColor, int spaceDp, boolean hasBottomLine, int lineColor, int paddingLeft,
            int paddingTop, int paddingRight, int paddingBottom) {
        // bgColor applies only to the row. The outer padding and the line show the parent's
        // background.
        LinearLayout layout = getLinearLayout(context, LinearLayout.VERTICAL, 0);
        setPadding(layout, context, paddingLeft, paddingTop, paddingRight, paddingBottom);
        View row = getTextViewItemLayoutPossible(context, paddingVerticalDp, gravity, title, titleColor, titleSizeSp,
                content, contentColor, contentSizeSp, singleLine, bgColor, spaceDp);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(row);
        if (hasBottomLine) {
            // The line is full width, 0.8 dp high and has no margins.
            layout.addView(getLine(context, lineColor, 0, 0, 0, 0));
        }
        return layout;
    }

    /**
     * An item row: the icon (id {@link #ID_ICON}, imageWidth x imageHeight px) then the title
     * and content texts of {@link #getTextViewItemLayoutPossible} (ids {@link #ID_FIRST},
     * {@link #ID_SECOND}). Row paddings, icon margins (left, top, right) in dp; an optional
     * arrow icon (arrowRes, arrowWidth x arrowHeight px) at the end.
     */
    public View getItemImageAndTextItem(Context context, int imageRes, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom, int imageWidth, int imageHeight, int imageMarginLeft,
            int imageMarginTop, int imageMarginRight, String title, int titleColor, float titleSizeSp, String content,
            int contentColor, float contentSizeSp, boolean singleLine, int bgColor, int spaceDp, boolean hasArrow,
            int arrowRes, int arrowWidth, int arrowHeight) {
        LinearLayout layout = getLinearLayout(context, LinearLayout.HORIZONTAL, bgColor);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        setPadding(layout, context, paddingLeft, paddingTop, paddingRight, paddingBottom);

        ImageView icon = new ImageView(context);
        icon.setId(ID_ICON);
        if (imageRes != 0) {
            icon.setImageResource(imageRes);
        }
        // Unlike getLeftImageRightTextView, 0 here gives a zero-size icon. Pass WRAP_CONTENT for
        // the image's own size.
        icon.setLayoutParams(getLinearLayoutLayoutParams(context, imageWidth, imageHeight, 0, imageMarginLeft,
                imageMarginTop, imageMarginRight, 0, Gravity.CENTER_VERTICAL));
        layout.addView(icon);

        View texts = getTextViewItemLayoutPossible(context, 0, Gravity.CENTER_VERTICAL, title, titleColor, titleSizeSp,
                content, contentColor, contentSizeSp, singleLine, 0, spaceDp);
        // The texts take the width between the icon and the arrow.
        texts.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(texts);

        if (hasArrow) {
            ImageView arrow = new ImageView(context);
            if (arrowRes != 0) {
                arrow.setImageResource(arrowRes);
            }
            // Arrow sizes of 0 mean wrap content.
            arrow.setLayoutParams(new LinearLayout.LayoutParams(
                    arrowWidth > 0 ? arrowWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    arrowHeight > 0 ? arrowHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(arrow);
        }
        return layout;
    }
}
