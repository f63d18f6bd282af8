/*
 * Gives the older screens one shared frame built in code: onCreate builds a background holding a
 * padded content holder with the toolbar laid over it, installs the toolbar as the support action
 * bar, then asks the subclass for its view and finally calls implListener. Subclasses reach the
 * toolbar parts through the getters and may later clear the top offset or the toolbar colour.
 * Every screen that completes onCreate is pushed onto the StackUtils stack manager, and it is
 * popped in onDestroy only when it is finishing.
 */
package com.talnovel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnovel.LayoutSuperMan;
import com.talnovel.R;
import com.talnovel.utils.StackUtils;

/**
 * Base of the older screens. The page is a background layer holding the screen's own view
 * (from {@link #getContentView(Bundle)}) under a toolbar that serves as the support action bar:
 * back button, centred title or tab strip ({@link #getTools_center()}), two decorations beside
 * the centre, and at the right two images and a text button (all hidden until a screen shows them).
 * After the view is built, {@link #implListener()} runs so the screen can attach its listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null until then.
     */
    protected Context mContext;
    /**
     * Fetched in onCreate before buildToolbar runs, because decoration() needs it to make the
     * centre drawables.
     */
    protected LayoutSuperMan man;
    /** The toolbar's back button (id R.id.toolbar_back); by default it finishes the screen. */
    protected View toolbar_back;

    /**
     * Root view given to setContentView; it holds contentFrame first and the toolbar second.
     */
    private FrameLayout baseBG;
    /**
     * Its top padding equals the toolbar height, so the screen's view starts just below the
     * overlaid toolbar; setPaddingTopZero removes that gap.
     */
    private FrameLayout contentFrame;
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Empty by default, and centred in the same place as toolbar_title, so both draw over each
     * other when both have content.
     */
    private LinearLayout tools_center;
    /**
     * The two decorations are 20dp squares placed on either side of the title through its id, and
     * they stay hidden until a screen shows them.
     */
    private ImageView toolbar_center_left;
    private ImageView toolbar_center_right;
    private ImageView toolbar_right_left_image;
    private ImageView toolbar_right_image;
    private TextView toolbar_right_title;

    /** Builds the screen's own view; it is shown under the toolbar. */
    public abstract View getContentView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can only be requested before any content is set, so this comes first;
        // the toolbar supplies the title area instead.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        man = LayoutSuperMan.getInstance();

        // Converted to pixels by dp(): at density 2.0 this is 50 * 2 + 0.5 = 100.5, which
        // truncates to 100 px.
        int toolbarHeight = dp(50);
        baseBG = new FrameLayout(this);
        baseBG.setBackgroundColor(0xFFF5F5F5);
        contentFrame = new FrameLayout(this);
        contentFrame.setPadding(0, toolbarHeight, 0, 0);
        // Added before the toolbar: a FrameLayout draws later children on top, so the toolbar
        // covers the content's top strip when the padding is cleared.
        baseBG.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = buildToolbar();
        baseBG.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight, Gravity.TOP));
        setContentView(baseBG);
        // Done after setContentView so the toolbar is already in the window; the action bar's own
        // title is then switched off so it doesn't appear beside toolbar_title.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Called after the toolbar fields exist, so a subclass may call setTitle or the getters
        // from here; a null result leaves the frame empty.
        View content = getContentView(savedInstanceState);
        if (content != null) {
            // A view with no layout params is made to fill the frame; a view that carries its own
            // params keeps them.
            if (content.getLayoutParams() == null) {
                contentFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentFrame.addView(content);
            }
        }
        // Runs after the content is attached, so screens can look up their content views while
        // wiring listeners.
        implListener();
        // Reached only if everything above returned normally; onDestroy pops the same entry.
        StackUtils.getStackManager().pushActivity(this);
    }

    private Toolbar buildToolbar() {
        Toolbar bar = new Toolbar(this);
        // Zero insets let the RelativeLayout span the whole bar; the Toolbar's default start inset
        // would otherwise push the centred title off centre.
        bar.setContentInsetsAbsolute(0, 0);
        bar.setPadding(0, 0, 0, 0);
        bar.setBackgroundColor(0xFF41A6EE);

        RelativeLayout bg = new RelativeLayout(this);
        bar.addView(bg, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView back = new TextView(this);
        back.setId(R.id.toolbar_back);
        back.setText("〈");
        back.setTextColor(0xFFFFFFFF);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setGravity(Gravity.CENTER);
        back.setPadding(dp(15), 0, dp(15), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() leads to onDestroy with isFinishing() true, which pops this screen from
                // the stack.
                finish();
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bg.addView(back, lp);
        toolbar_back = back;

        toolbar_title = new TextView(this);
        toolbar_title.setId(R.id.toolbar_title);
        toolbar_title.setTextColor(0xFFFFFFFF);
        toolbar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        toolbar_title.setSingleLine(true);
        toolbar_title.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at half the screen width and ellipsizes the rest: on a 1080 px wide
        // screen, text longer than 540 px ends in "…".
        toolbar_title.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg.addView(toolbar_title, lp);

        tools_center = new LinearLayout(this);
        tools_center.setOrientation(LinearLayout.HORIZONTAL);
        tools_center.setGravity(Gravity.CENTER);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg.addView(tools_center, lp);

        toolbar_center_left = decoration();
        lp = new RelativeLayout.LayoutParams(dp(20), dp(20));
        // Anchored by the title's id, so the decoration follows the title's width; the right one
        // mirrors this on the other side.
        lp.addRule(RelativeLayout.LEFT_OF, R.id.toolbar_title);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = dp(5);
        bg.addView(toolbar_center_left, lp);

        toolbar_center_right = decoration();
        lp = new RelativeLayout.LayoutParams(dp(20), dp(20));
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.toolbar_title);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = dp(5);
        bg.addView(toolbar_center_right, lp);

        // Holds its children left to right in the order they are added: inner image, outer image,
        // then the text button.
        LinearLayout right = new LinearLayout(this);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bg.addView(right, lp);

        toolbar_right_left_image = rightImage(R.id.toolbar_right_left_image);
        right.addView(toolbar_right_left_image);
        toolbar_right_image = rightImage(R.id.toolbar_right_image);
        right.addView(toolbar_right_image);

        toolbar_right_title = new TextView(this);
        toolbar_right_title.setId(R.id.toolbar_right_title);
        toolbar_right_title.setTextColor(0xFFFFFFFF);
        toolbar_right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        toolbar_right_title.setGravity(Gravity.CENTER);
        toolbar_right_title.setPadding(dp(10), 0, dp(15), 0);
        // GONE takes no space, so a hidden text button doesn't shift the images.
        toolbar_right_title.setVisibility(View.GONE);
        right.addView(toolbar_right_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    /**
     * Has no id; both decorations share this setup and differ only in their placement rules.
     */
    private ImageView decoration() {
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(man.generateOvalGradientDrawable(0xFFFFFFFF, 0, 0));
        iv.setVisibility(View.GONE);
        return iv;
    }

    /**
     * A 25dp square with a 15dp gap on its right, hidden until a screen shows it.
     */
    private ImageView rightImage(int id) {
        ImageView iv = new ImageView(this);
        iv.setId(id);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(25), dp(25));
        lp.rightMargin = dp(15);
        iv.setLayoutParams(lp);
        iv.setVisibility(View.GONE);
        return iv;
    }

    private int dp(float value) {
        // The added 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Runs once the content view is built; screens attach their listeners here and call super. */
    protected void implListener() {
    }

    /**
     * An overload taking String: only String arguments reach it and set toolbar_title;
     * CharSequence or resource-id calls go to the framework method, whose action bar title
     * onCreate hides.
     */
    public void setTitle(String title) {
        toolbar_title.setText(title);
    }

    /**
     * These getters return the views made in buildToolbar, so they return null before onCreate.
     */
    public TextView getToolbar_right_title() {
        return toolbar_right_title;
    }

    public ImageView getToolbar_right_image() {
        return toolbar_right_image;
    }

    public ImageView getToolbar_right_left_image() {
        return toolbar_right_left_image;
    }

    /**
     * Returned as View although both are ImageViews.
     */
    public View getToolbar_center_left() {
        return toolbar_center_left;
    }

    public View getToolbar_center_right() {
        return toolbar_center_right;
    }

    /** The centre of the toolbar, for tab strips that replace the title. */
    public LinearLayout getTools_center() {
        return tools_center;
    }

    /** The page background behind the content and the toolbar. */
    public View getBaseBG() {
        return baseBG;
    }

    /** Makes the toolbar background transparent. */
    public void hideToolBG() {
        // Combined with setPaddingTopZero, this lets the content show through the bar.
        toolbar.setBackgroundColor(0);
    }

    /** Lets the content start at the top of the page instead of under the toolbar. */
    public void setPaddingTopZero() {
        contentFrame.setPadding(0, 0, 0, 0);
    }

    public void startOtherActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** The trimmed text of the edit box ("" when empty). */
    public String getTextString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public boolean isEditTextNull(EditText editText) {
        // Trimming first means whitespace-only input counts as empty: "  " becomes "" and the
        // result is true.
        return TextUtils.isEmpty(getTextString(editText));
    }

    @Override
    protected void onDestroy() {
        // Destroys that are not finishing, such as a configuration change, skip the pop.
        if (isFinishing()) {
            StackUtils.getStackManager().popActivity(this);
        }
        super.onDestroy();
    }
}
