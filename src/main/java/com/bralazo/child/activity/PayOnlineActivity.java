/*
 * Builds an online payment screen entirely in code, with a school, class and student picker on top
 * and a price-plan banner, order description, WeChat/Alipay choice and confirm button below. The
 * current selections are kept as view tags on tv_school, tv_class, tv_student and tv_saleway, and
 * setDesc, requestList and the two pay entry points read them from there. getContentView reads the
 * login role and the optional urlpkid preselection, builds the views, then calls initData to fill
 * the school and class pickers. initData then calls requestList, which fetches the student and
 * plan lists through getSaleList. Picking a school or class fetches those lists again, while
 * picking a student or plan only rewrites the description. The confirm button goes to toAlipay or
 * toWxPay, which ask the server for order info and then either show a server message and close, or
 * pass the signed order to EasyPay.
 */
package com.bralazo.child.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.PaySaleAdapter;
import com.bralazo.child.adapter.PayStudentAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.AliPayInfo;
import com.bralazo.child.domain.AliPayInfo.AliPayInfoResult;
import com.bralazo.child.domain.Salelist;
import com.bralazo.child.domain.Salelist.SaleListItem;
import com.bralazo.child.domain.Salelist.SaleListStudentList;
import com.bralazo.child.domain.UserLogin.UserLoginClassList;
import com.bralazo.child.domain.UserLogin.UserLoginClassListItem;
import com.bralazo.child.domain.UserLogin.UserLoginResult;
import com.bralazo.child.domain.UserLogin.UserLoginUserInfo;
import com.bralazo.child.domain.WXPayInfo;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.pay.EasyPay;
import com.bralazo.child.pay.onPayListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.talnovel.base.BaseActivity;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;

import rx.Subscriber;

/**
 * Description: 在线支付
 *
 * @ClassName PayOnlineActivity
 * @PackAge com.bralazo.child.activity
 */
public class PayOnlineActivity extends BaseActivity implements OnClickListener {
    /**
     * The tags on tv_school, tv_class, tv_student and tv_saleway hold the selected
     * UserLoginClassList, UserLoginClassListItem, SaleListStudentList and SaleListItem. They are
     * the screen's only selection state.
     */
    private TextView tv_desc, tv_saleway, tv_sale, tv_school, tv_class, tv_student;
    /**
     * Indexed by a plan's term count: index 0 gives an empty prefix and 1 to 9 give the numerals
     * one to nine. Any count above 9 or below 0 throws ArrayIndexOutOfBoundsException in
     * getHaveCountString and getFormatHtml.
     */
    private String[] haveCount = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private ClassAdapter classAdapter;
    private SchoolAdapter schoolAdapter;
    private PaySaleAdapter levelAdapter;
    private PayStudentAdapter studentAdapter;
    private ListView mLevelListView, mSchoolListView, mClassListView, mStudentListView;
    private CommentPopup schoolPopup, classPopup, studentPopup, levelPopup;
    /**
     * Filled from the sale-list response. getFormatHtml returns an empty description while this is
     * empty, and adds the discount to the price only when this text contains "salecount".
     */
    private String payremind = "";
    private boolean isFirst = false;
    /**
     * Set only when a login bean exists, so all four stay false otherwise. They decide which
     * picker rows are visible and the top margin of the pay area.
     */
    private boolean isAdmin, isPrincipals, isTeacher, isStudent;
    /**
     * The selected state of these two indicators is the payment method choice. The row click
     * handlers always leave exactly one of them selected.
     */
    private ImageView iv_weixin, iv_alipay;
    /**
     * Preselection ids parsed from urlpkid. They start as empty strings so the equals calls in
     * initData and getSaleList never run on null.
     */
    private String schoolid = "", classid = "", userid = "";
    private String urlpkid;

    /**
     * Builds the plan label from the term count and price. For example, i = 2 and price "300"
     * gives "二学期价格  ¥300元".
     */
    private String getHaveCountString(int i, String price) {
        return haveCount[i] + "学期价格  ¥" + price + "元";
    }

    /**
     * Runs the role lookup and urlpkid parsing before any view is built, because generateSelect
     * and the pay area's margin depend on the role flags. It returns the vertical root layout.
     */
    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xfffde6d6);
        setTitle("在线支付");
        toolbar_back.setOnClickListener(this);


        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLoginUserInfo mUser = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
            String userRole = mUser.getUserrole();
            // Roles are matched exactly. Any other role, such as "parental", leaves all four flags
            // false, so both picker rows stay visible for it.
            isAdmin = userRole.equals("admin");
            isPrincipals = userRole.equals("principals");
            isTeacher = userRole.equals("teacher");
            isStudent = userRole.equals("student");
        }
        urlpkid = getIntent().getStringExtra("urlpkid");
        // urlpkid carries "schoolid,classid,userid"
        if(!TextUtils.isEmpty(urlpkid) && urlpkid.length() > 4){
            // Strings of four characters or fewer are ignored and every id stays empty. The -1
            // limit keeps empty fields, so "s1,,u3" gives schoolid "s1", classid "" and userid
            // "u3". An empty classid later falls back to the first class.
            String ids[] = urlpkid.split(",", -1);
            schoolid = ids[0];
            if (ids.length > 1) {
                classid = ids[1];
            }
            if (ids.length > 2) {
                userid = ids[2];
            }
        }
        LinearLayout mll = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(mll, mContext, 10, 10, 10, 0);
        // The four list views are built once here and then reused by every popup. The spinner
        // click handlers and implListener use them directly, so they must exist before either can
        // run.
        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(0xffffffff);
        mSchoolListView.setId(0x242450);
        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(0xffffffff);
        mClassListView.setId(0x242450);
        mStudentListView = new ListView(mContext);
        mStudentListView.setBackgroundColor(0xffffffff);
        mStudentListView.setId(0x242450);
        mLevelListView = new ListView(mContext);
        mLevelListView.setBackgroundColor(0xffffffff);
        mLevelListView.setId(0x242450);

        // The picker block is added before the pay area, so it sits above it in the vertical root.
        generateSelect(mll);

        RelativeLayout rl = new RelativeLayout(mContext);
        // The margin argument is 0 for students and principals, whose picker block is hidden, and
        // 10 for everyone else so the pay area sits below the visible pickers.
        rl.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, (isStudent || isPrincipals) ? 0 : 10, 0, 0, Gravity.CENTER));
        rl.setBackgroundColor(0x9fffffff);
        generatePayLayout(rl);

        mll.addView(rl);
        // This must come after generateSelect and generatePayLayout, because initData writes text
        // and tags into tv_school and tv_class.
        initData();
        return mll;
    }

    /**
     * The whole picker block is hidden for students and principals, and the school row is hidden
     * for teachers and principals. An admin sees the school, class and student pickers, a teacher
     * sees class and student, and a student sees none.
     */
    private void generateSelect(LinearLayout mll) {

        LinearLayout mllTitle = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        mllTitle.setVisibility((isStudent || isPrincipals) ? View.GONE : View.VISIBLE);
        LinearLayout mllSchool = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        mllSchool.setVisibility((isTeacher || isPrincipals) ? View.GONE : View.VISIBLE);
        View schoolSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext,
                DensityUtils.getWidthRate(mContext, 0.92f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.NO_GRAVITY));
        schoolSpnner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // schoolAdapter is null when the login result had no schools, so the click does
                // nothing then. The popup is created on the first click and reused afterwards,
                // sized from the 0.92 and 1.2 width rates.
                if (schoolAdapter != null) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    if (schoolPopup == null) {
                        schoolPopup = new CommentPopup(PayOnlineActivity.this, mSchoolListView, DensityUtils
                                .getWidthRate(mContext, 0.92f), DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    schoolPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        // 0x242451 is the id getSpnner gives its label TextView, so this finds the text that shows
        // the selected school.
        tv_school = (TextView) schoolSpnner.findViewById(0x242451);
        mllSchool.addView(schoolSpnner);
        View classSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext,
                DensityUtils.getWidthRate(mContext, 0.32f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.NO_GRAVITY));
        tv_class = (TextView) classSpnner.findViewById(0x242451);
        classSpnner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // classAdapter is null until initData or a school click gives it classes. Until
                // then the class spinner ignores clicks.
                if (classAdapter != null) {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup == null) {
                        classPopup = new CommentPopup(PayOnlineActivity.this, mClassListView, DensityUtils
                                .getWidthRate(mContext, 0.32f), LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });

        // The class and student spinners share one horizontal row.
        LinearLayout mllStudent = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        mllStudent.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, (isTeacher || isPrincipals) ? 0 : 5, 0, 0, Gravity.NO_GRAVITY));
        View studentSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext,
                DensityUtils.getWidthRate(mContext, 0.28f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, Gravity.NO_GRAVITY));
        tv_student = (TextView) studentSpnner.findViewById(0x242451);
        studentSpnner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // studentAdapter exists only after the first successful sale-list response, so
                // tapping this spinner before that does nothing.
                if (studentAdapter != null) {
                    mStudentListView.setAdapter(studentAdapter);
                    if (studentPopup == null) {
                        studentPopup = new CommentPopup(PayOnlineActivity.this, mStudentListView, DensityUtils
                                .getWidthRate(mContext, 0.28f), DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    studentPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        mllStudent.addView(classSpnner);
        mllStudent.addView(studentSpnner);
        mllTitle.addView(mllSchool);
        mllTitle.addView(mllStudent);
        mll.addView(mllTitle);

    }

    /**
     * Builds the price banner (discount text, plan text and down arrow over a background image),
     * the description, the two payment rows and the confirm button. The button's id 0x2424316 is
     * the case that onClick routes to payment.
     */
    private void generatePayLayout(RelativeLayout rl) {

        LinearLayout mll = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(mll, mContext, 10, 10, 10, 0);
        rl.addView(mll);

        RelativeLayout rlPrice = man.getRelativeLayout(mContext, 0, 0);
        rlPrice.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.getWidthRate(mContext, 0.2f), 0, 0, 0, 0, 0, 0));
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.pay_bg);
        rlPrice.addView(iv);
        LinearLayout gravitymll = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        gravitymll.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, 0));
        man.setPadding(gravitymll, mContext, 0, 0, 0, 0);

        // Shows the discount of the selected plan, for example "8.5折". getSaleList and the plan
        // click handler set it.
        tv_sale = man.getTextView(mContext, 18, 0xfff2c36e, 0, man
                .getLinearLayoutLayoutParams(mContext, DensityUtils
                        .getWidthRate(mContext, 0.19f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 20, 0, 0, Gravity.NO_GRAVITY));
        tv_sale.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_sale.setText("");
        gravitymll.addView(tv_sale);
        OnClickListener mOnclickEvent = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other pickers, the plan popup is built again on every click instead
                // of being cached.
                if (levelAdapter != null) {
                    mLevelListView.setAdapter(levelAdapter);
                    levelPopup = new CommentPopup(PayOnlineActivity.this, mLevelListView, DensityUtils
                            .getWidthRate(mContext, 0.55f), DensityUtils.getWidthRate(mContext, 0.65f));
                    levelPopup.showPopupWindow(v, Gravity.TOP | Gravity.LEFT, 0.57f);
                }
            }
        };
        // Shows the selected plan's term and price text, and carries the selected SaleListItem as
        // its tag.
        tv_saleway = man.getTextView(mContext, 15, 0xff3b97e9, 0, man
                .getLinearLayoutLayoutParams(mContext, DensityUtils
                        .getWidthRate(mContext, 0.60f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 32, 0, 0, Gravity.NO_GRAVITY));
        tv_saleway.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_saleway.setText("");
        tv_saleway.setOnClickListener(mOnclickEvent);
        gravitymll.addView(tv_saleway);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 38, 0, 0, Gravity.NO_GRAVITY));
        imageView.setImageResource(R.drawable.pay_down);
        tv_saleway.setOnClickListener(mOnclickEvent);
        gravitymll.addView(imageView);
        rlPrice.addView(gravitymll);
        mll.addView(rlPrice);

        // Starts empty and stays empty until setDesc has all four selections and payremind is
        // non-empty.
        tv_desc = man.getTextView(mContext, 14, 0, 0, null);
        tv_desc.setLineSpacing(0, 1.2f);
        tv_desc.setText(Html.fromHtml(""));
        mll.addView(tv_desc);

        TextView tv_3 = man.getTextView(mContext, 14, 0, 0, null);
        man.setPadding(tv_3, mContext, 0, 0, 0, 0);
        tv_3.setText("确认提交订单请点击确认支付按钮。");
        mll.addView(tv_3);

        mll.addView(man.getLine(mContext, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 0.8f), 0, 0, 5, 0, 20));

        // 0x2424551 is the id getItem gives the selection indicator on each payment row.
        View item1 = getItem(R.drawable.pay_wexin, "微信支付", "使用微信支付,安全便捷");
        iv_weixin = (ImageView) item1.findViewById(0x2424551);
        item1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either row toggles the choice instead of selecting its own method: clicking the
                // WeChat row while WeChat is selected switches to Alipay. iv_alipay is assigned
                // further down, before any click can arrive.
                if (iv_alipay.isSelected()) {
                    iv_weixin.setSelected(true);
                    iv_alipay.setSelected(false);
                } else {
                    iv_alipay.setSelected(true);
                    iv_weixin.setSelected(false);
                }
            }
        });
        // WeChat starts selected, so confirming without touching the rows goes to toWxPay.
        iv_weixin.setSelected(true);

        mll.addView(item1);

        View line = new View(mContext);
        line.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, 1, 0, 0, 0, 0, 0, 0));
        line.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        mll.addView(line);

        View item2 = getItem(R.drawable.pay_zhifubao, "支付宝", "支持有支付宝,网银的用户使用");
        iv_alipay = (ImageView) item2.findViewById(0x2424551);
        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_weixin.isSelected()) {
                    iv_weixin.setSelected(false);
                    iv_alipay.setSelected(true);
                } else {
                    iv_weixin.setSelected(true);
                    iv_alipay.setSelected(false);
                }
            }
        });
        mll.addView(item2);
        mll.addView(man.getLine(mContext, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 0.8f), 0, 0, 0, 0, 0));

        TextView sureText = man.getTextView(mContext, 18, 0xfff5f5f5, 0, man
                .getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 10, 20, 10, 0, Gravity.CENTER_HORIZONTAL));
        sureText.setText("确认支付");
        sureText.setOnClickListener(this);
        // This id matches the payment case in onClick.
        sureText.setId(0x2424316);
        sureText.setGravity(Gravity.CENTER);
        man.setPadding(sureText, mContext, 10, 10, 10, 10);
        sureText.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xff6ec950, DensityUtils.dp2px(mContext, 5)));
        mll.addView(sureText);
    }

    /**
     * Builds one payment row: a 37dp icon, a title with a grey subtitle, the selectable indicator
     * and a thin vertical line. The caller finds the indicator through its id 0x2424551.
     */
    private View getItem(int resID, String title, String title2) {

        LinearLayout mll = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        mll.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.CENTER_VERTICAL));

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(resID);
        imageView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 37), DensityUtils.dp2px(mContext, 37), 0, 0, 0, 0, 0, Gravity.CENTER_VERTICAL));
        mll.addView(imageView);

        LinearLayout mll2 = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        // Width 0 with weight 1 lets the text column take whatever width the icon and indicator
        // leave.
        mll2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 10, 10, 0, 10, Gravity.NO_GRAVITY));

        TextView tv1 = man.getTextView(mContext, 15, 0, 0, null);
        tv1.setText(title);
        mll2.addView(tv1);

        TextView tv2 = man.getTextView(mContext, 12, 0xff999999, 0, null);
        tv2.setText(title2);
        mll2.addView(tv2);

        mll.addView(mll2);


        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.CENTER_VERTICAL));
        iv.setBackgroundDrawable(man.getSelectDrawable(mContext, R.drawable.pay_normal, R.drawable.pay_selected));
        mll.addView(iv);
        iv.setId(0x2424551);

        mll.addView(man.getLine(mContext, DensityUtils.dp2px(mContext, 0.8f), LinearLayout.LayoutParams.MATCH_PARENT, 0, 20, 0, 0, 0));

        return mll;
    }

    /**
     * Picks the school whose id equals schoolid, or the first school when nothing matches. It then
     * picks the class matching classid, or the first class. With no login bean it only calls
     * requestList, which then does nothing.
     */
    private void initData() {

        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);
            UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            // With no schools, schoolAdapter is cleared so the school spinner ignores clicks. The
            // school tag stays null, so requestList sends no request.
            if (result == null || result.getSchoollist() == null || result.getSchoollist().size() <= 0) {
                ToastUtils.showShort(mContext, "学校为空");
                schoolAdapter = null;
            } else {
                schoolAdapter.setDatas(result.getSchoollist());
                int index = 0;
                for (int i = 0; i < result.getSchoollist().size(); i++) {
                    // If schoolid is empty it can only match a school whose id is also empty, so
                    // the usual result is index 0.
                    if (schoolid.equals(result.getSchoollist().get(i).getSchoolid())) {
                        index = i;
                        break;
                    }
                }
                tv_school.setText(result.getSchoollist().get(index).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(index));
                // A school with no classes clears classAdapter and leaves the class tag null,
                // which stops requestList for this school.
                if (result.getSchoollist().get(index).getClasslist() == null
                        || result.getSchoollist().get(index).getClasslist().size() <= 0) {
                    ToastUtils.showShort(mContext, "班级为空");
                    classAdapter = null;
                } else {
                    classAdapter.setDatas(result.getSchoollist().get(index).getClasslist());
                    int classindex = 0;
                    // The class search is skipped for an empty classid, so the first class is
                    // used.
                    if (!TextUtils.isEmpty(classid)) {
                        for (int i = 0; i < result.getSchoollist().get(index).getClasslist().size(); i++) {
                            if (classid.equals(result.getSchoollist().get(index).getClasslist().get(i).getClassid())) {
                                classindex = i;
                                break;
                            }
                        }
                    }
                    tv_class.setText(result.getSchoollist().get(index).getClasslist().get(classindex).getClassname());
                    tv_class.setTag(result.getSchoollist().get(index).getClasslist().get(classindex));
                }


            }
        }
        requestList();
    }

    /**
     * Builds a rounded, bordered box with a single-line label (id 0x242451) and a down arrow
     * pinned to the right edge. Each call uses an empty title, so the label is empty until a
     * selection is written into it.
     */
    private View getSpnner(String title, android.widget.LinearLayout.LayoutParams lp) {

        RelativeLayout schoolSpnner = man.getRelativeLayout(mContext, 0, 0);
        schoolSpnner.setId(0x242450);
        schoolSpnner.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xffffb0cd));
        schoolSpnner.setLayoutParams(lp);

        TextView textView = man.getTextView(mContext, 14, 0xff333333, 0, null);
        man.setPadding(textView, mContext, 5, 5, 5, 5);
        textView.setSingleLine(true);
        textView.setId(0x242451);
        textView.setText(title);
        schoolSpnner.addView(textView);

        LinearLayout spnner = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        spnner.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(spnner, mContext, 2, 5, 1, 5);
        spnner.setBackgroundColor(0xfffff1f7);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(-2,
                -2);
        lpIcon.leftMargin = DensityUtils
                .dp2px(mContext, 10);
        lpIcon.rightMargin = DensityUtils
                .dp2px(mContext, 3);
        lpIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        lpIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spnner.setLayoutParams(lpIcon);
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.spnner_down);
        spnner.addView(iv);
        schoolSpnner.addView(spnner);
        return schoolSpnner;
    }

    @Override
    public void onClick(View v) {

        // The back arrow closes the screen. The confirm button uses Alipay only when Alipay is
        // selected and WeChat is not, and every other state goes to WeChat.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case 0x2424316:

                if (iv_alipay.isSelected() && !iv_weixin.isSelected()) {
                    toAlipay();
                } else {
                    toWxPay();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Called by initData and by the school and class click handlers. It sends the session token of
     * the first userinfo entry along with the selected school and class ids.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {

            UserLoginClassList mClassList = (UserLoginClassList) tv_school.getTag();
            UserLoginClassListItem mClassItem = (UserLoginClassListItem) tv_class.getTag();
            // Both tags are set together by initData or by the school click handler. A school with
            // no classes clears the class tag, so nothing is sent.
            if (mClassList != null && mClassItem != null) {
                UserLoginUserInfo mInfo = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
                getSaleList(mInfo.getToken(), mClassList.getSchoolid(),
                        mClassItem.getClassid());
            }
        }

    }

    /**
     * On a successful response, replaces the student and plan pickers, preselects the student
     * whose id equals userid (or the first), defaults the plan to the first entry and then redraws
     * the description. On error it only stops the progress dialog, so the earlier selections stay.
     */
    private void getSaleList(String token, String schlooid, String classid) {


        Subscriber<Salelist> mSubscriber = new Subscriber<Salelist>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(Salelist mData) {
                // Stopped on both the success and the error path, so the dialog ends whichever way
                // the request finishes.
                Utils.stopProgressDialog();

                if (RxNet.processResult(mData.getRet_code(), mData.getErr_msg())) {
                    studentAdapter = new PayStudentAdapter(mContext);
                    studentAdapter.setDatas(mData.getResult().getStudentlist());
                    int studentindex = 0;
                    if (!TextUtils.isEmpty(userid)) {
                        for (int i = 0; i < mData.getResult().getStudentlist().size(); i++) {
                            if (userid.equals(mData.getResult().getStudentlist().get(i).getUserid())) {
                                studentindex = i;
                                break;
                            }
                        }
                    }
                    // Must be stored before setDesc runs, because getFormatHtml reads it.
                    payremind = mData.getResult().getPayremind();
                    tv_student.setText(mData.getResult().getStudentlist().get(studentindex).getUsername());
                    tv_student.setTag(mData.getResult().getStudentlist().get(studentindex));
                    levelAdapter = new PaySaleAdapter(mContext);
                    levelAdapter.setDatas(mData.getResult().getSalelist());
                    // The first plan is the default. For example, havecount 1, thisprice "200" and
                    // salecount "9" show "一学期价格  ¥200元" and "9折".
                    tv_saleway.setText(getHaveCountString(mData.getResult().getSalelist().get(0).getHavecount(),
                            mData.getResult().getSalelist().get(0).getThisprice()));
                    tv_sale.setText(mData.getResult().getSalelist().get(0).getSalecount() + "折");
                    tv_saleway.setTag(mData.getResult().getSalelist().get(0));
                    setDesc();
                }
            }

        };
        // Besides the method name "Salelist", the token and the two ids, it sends the platform
        // "android", the OS version, the device id, and the screen width and height (rate 1) as
        // strings.
        RxNet.request(mContext, RxNet.registerApiService(API.class)
                .salelist("Salelist", token, schlooid, classid, "android",
                        HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),

                        DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + ""),

                mSubscriber);

    }

    /**
     * Returns "" while payremind is empty, which clears the description. For example, student
     * "Li", count 2 and price "300" give "...购买二学期使用权，费用为300元", and "(8折)" is added after the
     * price only when payremind contains "salecount".
     */
    private String getFormatHtml(String schoolname, String classname, String studentname, int count,
                                 String price, String salacount) {
        if (TextUtils.isEmpty(payremind)) {
            return "";
        } else {
            if (payremind.contains("salecount")) {
                return "您要为" + schoolname + classname + "的" + "<a><font color=\"#48a6e0\">" + studentname + "</a>" + "同学及他的亲属购买<a><font color=\"#ee8836\">"
                        + haveCount[count] + "学期使用权" + "</a>，费用为" + "<a><font color=\"#f9757d\">" + price + "元(" + salacount + "折)。"
                        + "</a>";
            } else {
                return "您要为" + schoolname + classname + "的" + "<a><font color=\"#48a6e0\">" + studentname + "</a>" + "同学及他的亲属购买<a><font color=\"#ee8836\">"
                        + haveCount[count] + "学期使用权" + "</a>，费用为" + "<a><font color=\"#f9757d\">" + price + "元" + "</a>。";
            }
        }
    }

    /**
     * Redraws the description only when school, class, student and plan are all selected.
     * Otherwise the previous text stays.
     */
    private void setDesc() {

        UserLoginClassList mClassList = (UserLoginClassList) tv_school.getTag();
        UserLoginClassListItem mclasslist = (UserLoginClassListItem) tv_class.getTag();
        SaleListStudentList mStudentList = (SaleListStudentList) tv_student.getTag();
        SaleListItem mItem = (SaleListItem) tv_saleway.getTag();

        if (mClassList != null && mclasslist != null
                && mStudentList != null && mItem != null) {
            tv_desc.setText(Html.fromHtml(getFormatHtml(mClassList.getSchoolname(),
                    mclasslist.getClassname(), mStudentList.getUsername(), mItem.getHavecount(), mItem.getThisprice(), mItem.getSalecount())));
        }

    }

    /**
     * Wires item clicks for the four pickers after the base class's own listeners. Only school and
     * class changes go back to the server.
     */
    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the new school, resets the class to the new school's first class and
                // calls requestList, whose response then replaces the student and plan lists.
                UserLoginClassList mData = (UserLoginClassList) parent.getItemAtPosition(position);
                if (mData != null) {
                    tv_school.setText(mData.getSchoolname());
                    tv_school.setTag(mData);
                    // Until that response arrives, the student falls back to the first entry of
                    // the old student list.
                    if (studentAdapter != null && studentAdapter.getDatas().size() != 0) {
                        tv_student.setTag(studentAdapter.getDatas().get(0));
                        tv_student.setText(studentAdapter.getDatas().get(0).getUsername());
                    }
                    if (mData.getClasslist() != null && mData.getClasslist().size() > 0) {
                        tv_class.setText(mData.getClasslist().get(0).getClassname());
                        tv_class.setTag(mData.getClasslist().get(0));
                        // The class list follows the chosen school. A school without classes
                        // empties the adapter and clears the class label and tag.
                        if (classAdapter == null) {
                            classAdapter = new ClassAdapter(mContext);
                        }
                        classAdapter.setDatas(mData.getClasslist());
                    } else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (classAdapter != null) {
                            classAdapter.setDatas(null);
                        }
                    }
                    requestList();
                    if (schoolPopup != null && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }

            }
        });

        mClassListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selects the class and resets the student to the first of the current list.
                // requestList runs even when the clicked item is null and then reuses the existing
                // tags.
                UserLoginClassListItem mData = (UserLoginClassListItem) parent
                        .getItemAtPosition(position);
                if (mData != null) {
                    tv_class.setText(mData.getClassname());
                    if (studentAdapter != null && studentAdapter.getDatas().size() != 0) {
                        tv_student.setTag(studentAdapter.getDatas().get(0));
                        tv_student.setText(studentAdapter.getDatas().get(0).getUsername());
                    }
                    tv_class.setTag(mData);
                }
                requestList();
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }

            }
        });
        // A student change needs no request, because the plans depend only on the school and
        // class. Only the description is redrawn.
        mStudentListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SaleListStudentList mData = (SaleListStudentList) parent.getItemAtPosition(position);
                if (mData != null) {
                    tv_student.setText(mData.getUsername());
                    tv_student.setTag(mData);
                }
                setDesc();
                if (studentPopup != null && studentPopup.isShowing()) {
                    studentPopup.dismiss();
                }
            }
        });
        // Updates both banner texts and the plan tag, then redraws the description with the new
        // term and price.
        mLevelListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SaleListItem mData = (SaleListItem) parent.getItemAtPosition(position);
                if (mData != null) {
                    tv_saleway.setText(getHaveCountString(mData.getHavecount(), mData.getThisprice()));
                    tv_sale.setText(mData.getSalecount() + "折");
                    tv_saleway.setTag(mData);
                }
                setDesc();
                if (levelPopup != null && levelPopup.isShowing()) {
                    levelPopup.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing, and shows nothing, unless all four selections exist. The plan is sent as its
     * term count in text, so 2 becomes "2".
     */
    public void toAlipay() {
        if (HappyChildApplication.getmUserLoginBean() != null) {

            UserLoginClassList mClassList = (UserLoginClassList) tv_school.getTag();
            UserLoginClassListItem mclasslist = (UserLoginClassListItem) tv_class.getTag();
            SaleListStudentList mStudentList = (SaleListStudentList) tv_student.getTag();
            SaleListItem mItem = (SaleListItem) tv_saleway.getTag();

            if (mClassList != null && mclasslist != null && mStudentList != null && mItem != null) {
                getAlipayInfo(HappyChildApplication.getmUserLoginBean()
                                .getResult().getUserinfo().get(0).getToken(), mClassList.getSchoolid(),
                        mclasslist.getClassid(),
                        mStudentList.getUserid(),
                        mItem.getHavecount() + "");
            }
        }

    }

    /**
     * A non-empty outputmsg means the server sent a message instead of an order: it is shown and
     * the screen closes. Otherwise the sign and orderinfo go to EasyPay for Alipay.
     */
    private void getAlipayInfo(String token, String schlooid, String classid, String select_userid, String select_userPlan) {

        Subscriber<AliPayInfo> mSubscriber = new Subscriber<AliPayInfo>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(AliPayInfo mData) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(mData.getRet_code(), mData.getErr_msg())) {
                    if (!TextUtils.isEmpty(mData.getResult().getOutputmsg())) {
                        ToastUtils.showShort(mContext,
                                mData.getResult().getOutputmsg());
                        if (HappyChildApplication.getmUserLoginBean() != null) {
                            UserLoginUserInfo mInfo = HappyChildApplication
                                    .getmUserLoginBean().getResult()
                                    .getUserinfo().get(0);
                            String userRole = mInfo.getUserrole();
                            // For the student and parental roles, the screen finishes and the
                            // stack manager is asked to pop with MainActivity as the target. Every
                            // other role simply finishes.
                            if (userRole.equals("student") || userRole.equals("parental")) {
                                finish();
                                StackUtils.getStackManager().popTopActivitys(MainActivity.class);
                                Activity gotoactivity = StackUtils.getStackManager().getFirstActivity();
                                if (gotoactivity != null && gotoactivity instanceof MainActivity) {
                                    // the old home host (MainActivity.setCurrentTab(4, true), its Mine tab) is not in this version: finish() above ends the job

                                }
                            } else {

                                finish();
                            }
                        }
                    } else {
                        AliPayInfoResult mPayResult = mData.getResult();
                        EasyPay.getInstance().composePayInfo2Alipay(PayOnlineActivity.this
                                , mPayResult.getSign(), mPayResult.getOrderinfo(), new onPayListener() {
                            @Override
                            public void onPayStart() {
                                PayOnlineActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }

                            @Override
                            public void onPaySuccess(String payType, String orderNo, String extra) {
                                // A successful payment shows a toast and then closes with the same
                                // role-based rule as the server-message branch.
                                ToastUtils.showShort(mContext, "支付成功!");
                                if (HappyChildApplication.getmUserLoginBean() != null) {
                                    UserLoginUserInfo mInfo = HappyChildApplication
                                            .getmUserLoginBean().getResult()
                                            .getUserinfo().get(0);
                                    String userRole = mInfo.getUserrole();
                                    if (userRole.equals("student") || userRole.equals("parental")) {
                                        finish();
                                        StackUtils.getStackManager().popTopActivitys(MainActivity.class);
                                        Activity gotoactivity = StackUtils.getStackManager().getFirstActivity();
                                        if (gotoactivity != null && gotoactivity instanceof MainActivity) {
                                            // the old home host (MainActivity.setCurrentTab(4, true), its Mine tab) is not in this version: finish() above ends the job

                                        }
                                    } else {

                                        finish();
                                    }
                                }
                            }

                            // On a payment error, completion or cancel, nothing happens and the
                            // screen stays open.
                            @Override
                            public void onPayError(Throwable error) {
                            }

                            @Override
                            public void onPayComplete() {
                            }

                            @Override
                            public void onPayCancel(String reason, String orderNo) {
                            }
                        });
                    }
                }
            }

        };
        // Uses the same device parameters as the sale-list call, plus the chosen student id and
        // plan count, under the method name "GetOrderInfoByAlipay".
        RxNet.request(mContext, RxNet
                        .registerApiService(API.class).getPayInfoByAlipay("GetOrderInfoByAlipay",
                        token, schlooid, classid, select_userid, select_userPlan, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + ""),
                mSubscriber);


    }

    /**
     * Same checks and arguments as toAlipay, but the order is requested for WeChat Pay.
     */
    public void toWxPay() {
        if (HappyChildApplication.getmUserLoginBean() != null) {

            UserLoginClassList mClassList = (UserLoginClassList) tv_school.getTag();
            UserLoginClassListItem mclasslist = (UserLoginClassListItem) tv_class.getTag();
            SaleListStudentList mStudentList = (SaleListStudentList) tv_student.getTag();
            SaleListItem mItem = (SaleListItem) tv_saleway.getTag();

            if (mClassList != null && mclasslist != null && mStudentList != null && mItem != null) {
                getWeiXinInfo(HappyChildApplication.getmUserLoginBean()
                                .getResult().getUserinfo().get(0).getToken(), mClassList.getSchoolid(),
                        mclasslist.getClassid(),
                        mStudentList.getUserid(),
                        mItem.getHavecount() + "");
            }
        }

    }

    /**
     * When the server returns no message, builds a WeChat PayReq from the first payinfo entry and
     * hands it to EasyPay. A message instead closes the screen by role, as in the Alipay flow.
     */
    private void getWeiXinInfo(String token,
                               String schoolid,
                               String classid,
                               String select_userid,
                               String select_usernum){
        Subscriber<WXPayInfo> mSubscriber = new Subscriber<WXPayInfo>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(WXPayInfo mData) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(mData.getRet_code(), mData.getErr_msg())) {
                    if (!TextUtils.isEmpty(mData.getResult().getOutputmsg())) {
                        ToastUtils.showShort(mContext,
                                mData.getResult().getOutputmsg());
                        if (HappyChildApplication.getmUserLoginBean() != null) {
                            UserLoginUserInfo mInfo = HappyChildApplication
                                    .getmUserLoginBean().getResult()
                                    .getUserinfo().get(0);
                            String userRole = mInfo.getUserrole();
                            // For the student and parental roles this unwinds the stack through
                            // the stack manager. For any other role it only finishes.
                            if (userRole.equals("student") ||userRole.equals("parental") ) {
                                finish();
                                StackUtils.getStackManager().popTopActivitys(MainActivity.class);
                                Activity gotoactivity = StackUtils.getStackManager().getFirstActivity();
                                if (gotoactivity != null && gotoactivity instanceof MainActivity) {
                                    // the old home host (MainActivity.setCurrentTab(4, true), its Mine tab) is not in this version: finish() above ends the job

                                }
                            } else {

                                finish();
                            }
                        }
                    } else {
                        if (mData.getResult() != null) {
                            WXPayInfo.WxPayInfoItem item = mData.getResult().getPayinfo().get(0);
                            PayReq req = new PayReq();
                            req.appId = item.getAppid();
                            req.nonceStr = item.getNoncestr();
                            req.sign = item.getSign();
                            req.partnerId = item.getPartnerid();
                            req.prepayId = item.getPrepayid();
                            req.timeStamp = item.getTimestamp();
                            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for
                            // app payments, so it is not taken from the server.
                            req.packageValue = "Sign=WXPay";
                            EasyPay.getInstance().toWXPay(mContext, req, new onPayListener() {
                                @Override
                                public void onPayStart() {
                                }

                                @Override
                                public void onPaySuccess(String payType, String orderNo, String extra) {
                                    // After a success toast, the screen closes with the same
                                    // role-based rule used elsewhere.
                                    ToastUtils.showShort(mContext, "支付成功!");
                                    if (HappyChildApplication.getmUserLoginBean() != null) {
                                        UserLoginUserInfo mInfo = HappyChildApplication
                                                .getmUserLoginBean().getResult()
                                                .getUserinfo().get(0);
                                        String userRole = mInfo.getUserrole();
                                        if (userRole.equals("student") ||userRole.equals("parental") ) {
                                            finish();
                                            StackUtils.getStackManager().popTopActivitys(MainActivity.class);
                                            Activity gotoactivity = StackUtils.getStackManager().getFirstActivity();
                                            if (gotoactivity != null && gotoactivity instanceof MainActivity) {
                                                // the old home host (MainActivity.setCurrentTab(4, true), its Mine tab) is not in this version: finish() above ends the job

                                            }
                                        } else {

                                            finish();
                                        }
                                    }
                                }

                                // A WeChat error, completion or cancel leaves the screen open with
                                // no feedback.
                                @Override
                                public void onPayError(Throwable error) {
                                }

                                @Override
                                public void onPayComplete() {
                                }

                                @Override
                                public void onPayCancel(String reason, String orderNo) {
                                }
                            });

                        }
                        mData.getResult().getPayinfo().get(0);
                    }

                }

            }

        };
        // The fifth argument is the plan's term count in text, sent under the method name
        // "GetOrderInfoByWeixin" with the usual device parameters.
        RxNet.request(mContext, RxNet
                        .registerApiService(API.class).getPayInfoByWx("GetOrderInfoByWeixin",
                        token, schoolid, classid, select_userid, select_usernum, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + ""),
                mSubscriber);
    }

}
