/*
 * Builds each fragment's view as a vertical column: a 50dp toolbar on top and the subclass's
 * content below it, stretched over the remaining height. onCreateView builds the toolbar first,
 * then asks generateContentView for the content, then calls implListener. The toolbar setters
 * therefore work from either hook, but not before onCreateView, while the toolbar fields are still
 * null. Loading waits for visibility: onActivityCreated marks the view prepared and calls lazyLoad
 * if the fragment is already visible, setUserVisibleHint calls it on each later show, and
 * onDestroyView clears the flag.
 */
package com.talnovel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnovel.LayoutSuperMan;

/**
 * Base of the older fragments: a toolbar (icon at the left, centred title, two decorations beside
 * it) over the fragment's own view from {@link #generateContentView(Bundle)}.
 * {@link #implListener()} runs once the view is built; {@link #lazyLoad()} runs each time the
 * fragment becomes visible to the user with its view built (in a pager: when its page is shown).
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach; every view built below and every dp conversion uses it.
     */
    protected Context mContext;
    protected LayoutSuperMan man = LayoutSuperMan.getInstance();

    /**
     * A free slot for callers; nothing in this class reads it.
     */
    private Object baseTag;
    /**
     * True from onActivityCreated until onDestroyView. It keeps setUserVisibleHint from loading
     * before the view exists, since the hint can arrive before the page is created.
     */
    private boolean viewPrepared;
    private RelativeLayout tool_bg;
    private ImageView toolbar_back;
    private TextView toolbar_title;
    private ImageView toolbar_center_left;
    private ImageView toolbar_center_right;

    public abstract View generateContentView(Bundle savedInstanceState);

    /** Loads the fragment's data when it becomes visible. */
    protected abstract void lazyLoad();

    /** Runs once the content view is built; subclasses attach their listeners and call super. */
    protected void implListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the activity when onAttach has not set the context yet.
        if (mContext == null) {
            mContext = getActivity();
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildToolbar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        View content = generateContentView(savedInstanceState);
        if (content != null) {
            // Height 0 with weight 1 makes the content take all the height the toolbar leaves, and
            // all of it once hideToolBar removes the toolbar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            // addView with new params replaces the content's own, so any margins it carried are
            // copied across first.
            if (content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams old = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                lp.setMargins(old.leftMargin, old.topMargin, old.rightMargin, old.bottomMargin);
            }
            root.addView(content, lp);
        }
        implListener();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPrepared = true;
        // Covers the page that is already visible when its view is first built; hints that arrived
        // earlier were skipped because viewPrepared was still false.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs lazyLoad again on every show, not only the first, so a subclass that should load
        // once must track that itself.
        if (isVisibleToUser && viewPrepared && getView() != null) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so a hint arriving after teardown does not load into a view that is
        // gone.
        viewPrepared = false;
        super.onDestroyView();
    }

    private View buildToolbar() {
        tool_bg = new RelativeLayout(mContext);
        tool_bg.setBackgroundColor(0xFF41A6EE);

        toolbar_back = new ImageView(mContext);
        toolbar_back.setScaleType(ImageView.ScaleType.FIT_CENTER);
        toolbar_back.setPadding(dp(10), dp(8), dp(10), dp(8));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tool_bg.addView(toolbar_back, lp);

        toolbar_title = new TextView(mContext);
        // The generated id lets the two decorations anchor LEFT_OF and RIGHT_OF the title, so they
        // follow it as its width changes.
        toolbar_title.setId(View.generateViewId());
        toolbar_title.setTextColor(0xFFFFFFFF);
        toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        toolbar_title.setSingleLine(true);
        toolbar_title.setEllipsize(TextUtils.TruncateAt.END);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tool_bg.addView(toolbar_title, lp);

        toolbar_center_left = decoration();
        lp = new RelativeLayout.LayoutParams(dp(20), dp(20));
        lp.addRule(RelativeLayout.LEFT_OF, toolbar_title.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Leaves a 5dp gap between the left decoration and the title; the right one mirrors it
        // with a left margin.
        lp.rightMargin = dp(5);
        tool_bg.addView(toolbar_center_left, lp);

        toolbar_center_right = decoration();
        lp = new RelativeLayout.LayoutParams(dp(20), dp(20));
        lp.addRule(RelativeLayout.RIGHT_OF, toolbar_title.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = dp(5);
        tool_bg.addView(toolbar_center_right, lp);
        return tool_bg;
    }

    /**
     * Each decoration is a 20dp square whose drawable comes from the oval builder in man; it
     * starts GONE and shows only when a caller makes it visible through the getters.
     */
    private ImageView decoration() {
        ImageView iv = new ImageView(mContext);
        iv.setImageDrawable(man.generateOvalGradientDrawable(0xFFFFFFFF, 0, 0));
        iv.setVisibility(View.GONE);
        return iv;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 50dp at density 1.5 gives 75 + 0.5, truncated to 75; at
        // density 2.75, 137.5 + 0.5 gives 138.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sets the toolbar title. */
    public void setText(String title) {
        toolbar_title.setText(title);
    }

    /** Shows the drawable in the toolbar's left icon. */
    public void setBackIcon(int drawableRes) {
        toolbar_back.setImageResource(drawableRes);
    }

    /** Lets the left icon fill its place without padding. */
    public void setPaddingBackZero() {
        toolbar_back.setPadding(0, 0, 0, 0);
    }

    public View getToolbar_center_left() {
        return toolbar_center_left;
    }

    public View getToolbar_center_right() {
        return toolbar_center_right;
    }

    /** The toolbar itself (its background is the toolbar colour). */
    public View getTool_bg() {
        return tool_bg;
    }

    public void hideToolBar() {
        // GONE hands the toolbar's height to the content through its weight.
        tool_bg.setVisibility(View.GONE);
    }

    public Object getBaseTag() {
        return baseTag;
    }

    public void setBaseTag(Object baseTag) {
        this.baseTag = baseTag;
    }
}
