/*
 * Lets a signed-in teacher fill in a questionnaire for one student. The teacher picks a school,
 * class, date, student and, when there are several, a test, then steps through the questions one
 * page at a time and either submits the answers or records the student as on leave. The chosen
 * school, class, test and student are stored as tags on their label views, and every request reads
 * them from there. Changing school, class or test calls initLoad, whose reply rebuilds the test,
 * student and question adapters; picking a student or a date calls requestVerify, whose reply
 * decides whether the question pager and buttons are shown. The bottom bar's tag and content
 * description hold the latest server input state and message, which the commit button reads before
 * it sends the answers that the nested adapters mark on the server's answer objects.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.DTStudentAdapter;
import com.bralazo.child.adapter.DTTestIdAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.DTteacherLoad;
import com.bralazo.child.domain.DTteacherverify;
import com.bralazo.child.domain.Dodtteachersave;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.ui.FullyLinearLayoutManager;
import com.talnovel.base.BaseActivity;
import com.talnovel.dialog.CustomDialog;
import com.talnovel.popup.CommentPopup;
import com.talnovel.rxjava.AndroidSchedulers;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.FormatUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.DatePickerDialog;
import com.talnovel.view.LazyViewPager;
import com.talnovel.view.WrapContentLazyViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Built through two BaseActivity hooks: getContentView creates the whole view tree, and
 * implListener then attaches the item and page listeners. implListener must run after
 * getContentView, because it uses the list views and pager that getContentView creates.
 */
public class AnswerStudentActivity extends BaseActivity implements View.OnClickListener {
    // view ids assigned in code; the spinner text view uses spnnerId + 1
    private static final int spnnerId = 2368592;
    /**
     * Ids for a question page's title and answer list; instantiateItem finds the views again by
     * these ids in each page it builds.
     */
    private static final int questionTitleId = 2368609;
    private static final int answerListId = 2368610;
    /**
     * Ids for the icon and label of one answer row; AnswerListViewHolder looks its two views up by
     * these ids.
     */
    private static final int answersAskshowDefault = 2368611;
    private static final int answerstextDefault = 2368612;
    /**
     * Ids for the pager and for the previous, next and commit buttons; onClick tells the buttons
     * apart by these values.
     */
    private static final int viewPagerId = 37897520;
    private static final int commitId = 37896982;
    private static final int nextId = 37896983;
    private static final int preId = 37896984;

    private ListView mSchoolListView;
    private ListView mClassListView;
    private ListView mStudentListView;
    private ListView mTestIdListView;
    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    private DTTestIdAdapter testIdAdapter;
    private DTStudentAdapter studentAdapter;

    private TextView tv_school;
    private TextView tv_class;
    private TextView tv_student;
    private TextView tv_answerType;
    private TextView tv_date;
    private TextView tv_warn;
    private LinearLayout mWarnInfo;
    private View warn_line;
    private LazyViewPager mViewPager;
    private AnswerQuestionListAdapter adapter;

    private LinearLayout select_answerType;

    private CommentPopup schoolPopup;
    private CommentPopup classPopup;
    private CommentPopup studentPopup;
    private CommentPopup testIdPopup;

    private ImageView iv_pre;
    private ImageView iv_next;
    private ImageView iv_commit;

    private LinearLayout ll_bottom;

    private String url;
    /**
     * When non-empty, initData turns this extra into the first tagged test, so the first load asks
     * the server for that test.
     */
    private String urlpkid;
    private String urlpageid;
    boolean flag = false;

    /**
     * The steps run in a fixed order. The select area has to exist before initData writes into its
     * labels, and initLoad runs last because it reads the tags that initData sets.
     */
    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xFFFDE6D6);
        setTitle("");
        // Both toolbar views send their clicks to this activity's onClick, which tells them apart
        // by their resource ids.
        toolbar_back.setOnClickListener(this);
        getToolbar_right_title().setOnClickListener(this);
        initIntent();
        // The right toolbar title acts as the leave button. It stays hidden until a verify reply
        // with state 1 or a move back to the first page shows it.
        getToolbar_right_title().setText("请假");
        getToolbar_right_title().setVisibility(View.GONE);
        LinearLayout ll = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        ll.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 0, 0, 0, 0));
        man.setPadding(ll, mContext, 10, 10, 10, 0);
        LinearLayout selectArea = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        selectArea.setVisibility(View.GONE);
        generateSelectArea(selectArea);
        ll.addView(selectArea);

        //提示
        mWarnInfo = man.getLinearLayout(mContext, 0, 0);
        // Stays hidden until dtLoad finds a test with descriptive contents and at least one
        // question.
        mWarnInfo.setVisibility(View.GONE);
        mWarnInfo.setBackgroundColor(0x9FFFFFFF);
        mWarnInfo.setBackgroundColor(0x66FFFFFF);
        man.setPadding(mWarnInfo, mContext, 5, 5, 0, 5);
        ImageView iv_warn = new ImageView(mContext);
        iv_warn.setImageResource(R.drawable.answer_warn_icn);
        mWarnInfo.addView(iv_warn);
        tv_warn = man.getTextView(mContext, 14, 0xFF78C0E7, Gravity.NO_GRAVITY, null);
        man.setPadding(tv_warn, mContext, 5, 0, 5, 5);
        tv_warn.setLineSpacing(0, 1.2f);
        mWarnInfo.addView(tv_warn);
        ll.addView(mWarnInfo);
        warn_line = man.getLine(mContext, 0, 0, 0, 0, 0);
        warn_line.setVisibility(View.GONE);

        ll.addView(warn_line);

        mViewPager = new WrapContentLazyViewPager(mContext);
        // The pager's height comes from the screen-width rate helper, so pages get a fixed height
        // rather than one taken from their content.
        mViewPager.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, DensityUtils.getWidthRate(mContext, 0.5f), 0, 0, 0, 0, 0, 0));
        mViewPager.setBackgroundColor(android.R.color.transparent);
        mViewPager.setId(viewPagerId);
        // Sliding is turned off, so page changes come only from the setCurrentItem calls in this
        // class: the previous and next buttons and the single-choice auto-advance.
        mViewPager.setCanSlide(false);
        adapter = new AnswerQuestionListAdapter();
        mViewPager.setAdapter(adapter);
        ll.addView(mViewPager);

        ll_bottom = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        ll_bottom.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 0, 0, 0, 0));
        man.setPadding(ll_bottom, mContext, 0, 10, 0, 0);
        // The bottom bar starts hidden; a verify reply with state 1 makes it visible.
        ll_bottom.setVisibility(View.GONE);
        generateBottomLayout(ll_bottom);
        ll.addView(ll_bottom);
        // initLoad here sends the first load request, using the school and class that initData
        // just tagged.
        initData();
        initLoad();
        return ll;
    }

    /**
     * Builds a row holding previous, next, a spacer and commit. Previous and commit start hidden
     * because the pager opens on the first page, where only next applies.
     */
    private void generateBottomLayout(LinearLayout ll_bottom) {
        iv_pre = new ImageView(mContext);
        iv_pre.setVisibility(View.GONE);
        iv_pre.setId(preId);
        iv_pre.setOnClickListener(this);
        iv_pre.setImageResource(R.drawable.btn_pre);
        ll_bottom.addView(iv_pre);

        iv_next = new ImageView(mContext);
        iv_next.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -2, -2, 0, 5, 0, 0, 0, 0));
        iv_next.setId(nextId);
        iv_next.setOnClickListener(this);
        iv_next.setImageResource(R.drawable.btn_next);
        ll_bottom.addView(iv_next);

        // The spacer sits between next and commit, separating the navigation buttons from the
        // commit button.
        View dummy = new View(mContext);
        dummy.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, 1, 1, 0, 0, 10, 0, 0));
        ll_bottom.addView(dummy);

        iv_commit = new ImageView(mContext);
        iv_commit.setVisibility(View.GONE);
        iv_commit.setId(commitId);
        iv_commit.setOnClickListener(this);
        iv_commit.setImageResource(R.drawable.btn_commit);
        ll_bottom.addView(iv_commit);
    }

    /**
     * Reads the three extras once. Their values may be null when the starting intent does not
     * carry them.
     */
    private void initIntent() {
        url = getIntent().getStringExtra("url");
        urlpkid = getIntent().getStringExtra("urlpkid");
        urlpageid = getIntent().getStringExtra("urlpageid");
    }

    /**
     * Builds a school row, a row with the class, date and student pickers, and a test picker row.
     * Each picker opens its popup only when its adapter exists. Each popup is created on its first
     * use and reused after that, always showing the same list view.
     */
    private void generateSelectArea(LinearLayout selectArea) {
        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(0xFFFFFFFF);
        // All four list views share spnnerId. The label lookups below search only inside their own
        // spinner, so the shared id does not mix them up.
        mSchoolListView.setId(spnnerId);
        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(0xFFFFFFFF);
        mClassListView.setId(spnnerId);
        mStudentListView = new ListView(mContext);
        mStudentListView.setBackgroundColor(0xFFFFFFFF);
        mStudentListView.setId(spnnerId);
        mTestIdListView = new ListView(mContext);
        mTestIdListView.setBackgroundColor(0xFFFFFFFF);
        mTestIdListView.setId(spnnerId);

        LinearLayout ll1 = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        View schoolSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 0, 0, 0, 0));
        schoolSpnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // schoolAdapter is null when the login result had no schools, and then tapping the
                // school picker does nothing.
                if (null != schoolAdapter) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    if (null == schoolPopup) {
                        schoolPopup = new CommentPopup(AnswerStudentActivity.this, mSchoolListView,
                                DensityUtils.getWidthRate(mContext, 1f) - DensityUtils.dp2px(mContext, 20),
                                DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    schoolPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        // getSpnner gave its inner label the id spnnerId + 1, and searching from this spinner
        // returns that label.
        tv_school = (TextView) schoolSpnner.findViewById(spnnerId + 1);
        ll1.addView(schoolSpnner);

        LinearLayout ll2 = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        ll2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 5, 0, 0, 0));
        View classSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.28f), -2, 0, 0, 0, 0, 0, 0));
        tv_class = (TextView) classSpnner.findViewById(spnnerId + 1);
        classSpnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != classAdapter) {
                    mClassListView.setAdapter(classAdapter);
                    if (null == classPopup) {
                        classPopup = new CommentPopup(AnswerStudentActivity.this, mClassListView,
                                DensityUtils.getWidthRate(mContext, 0.28f),
                                DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        View dateSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.3f), -2, 0, 10, 0, 0, 0, 0));
        tv_date = (TextView) dateSpnner.findViewById(spnnerId + 1);
        // The date starts as the current time, converted to seconds for the formatter.
        tv_date.setText(FormatUtils.getFormatDate2Month(System.currentTimeMillis() / 1000));
        dateSpnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date currently shown.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog=  new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports months starting from 0, so adding 1 gives setDate a
                        // month from 1 to 12.
                        setDate(year, monthOfYear + 1, dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),true);
                dialog.show();
            }
        });
        View studentSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.31f), -2, 0, 10, 0, 0, 0, 0));
        tv_student = (TextView) studentSpnner.findViewById(spnnerId + 1);
        studentSpnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != studentAdapter) {
                    mStudentListView.setAdapter(studentAdapter);
                    if (null == studentPopup) {
                        studentPopup = new CommentPopup(AnswerStudentActivity.this,
                                mStudentListView,
                                DensityUtils.getWidthRate(mContext, 0.31f),
                                DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    studentPopup.showPopupWindow(v, 0, 0);
                }
            }
        });

        ll2.addView(classSpnner);
        ll2.addView(dateSpnner);
        ll2.addView(studentSpnner);
        selectArea.addView(ll1);
        selectArea.addView(ll2);
        // The test picker row stays hidden until dtLoad receives more than one test.
        select_answerType = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        select_answerType.setVisibility(View.GONE);
        View spnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.6f), -2, 0, 0, 0, 0, 0, 0));
        select_answerType.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 5, 0, 0, 0));
        spnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != testIdAdapter) {
                    mTestIdListView.setAdapter(testIdAdapter);
                    if (null == testIdPopup) {
                        testIdPopup = new CommentPopup(AnswerStudentActivity.this,
                                mTestIdListView,
                                DensityUtils.getWidthRate(mContext, 0.6f),
                                DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    testIdPopup.showPopupWindow(v, 0, 0);
                }
            }
        });

        select_answerType.addView(spnner);
        tv_answerType = (TextView) spnner.findViewById(spnnerId + 1);
        selectArea.addView(select_answerType);
    }


    /**
     * Builds the date text with the month and day zero-padded to two digits. For example, month 3
     * and day 7 become "-03-07" after the year, while month 11 and day 25 stay as "-11-25".
     */
    void setDate(int year, int monthOfYear, int dayOfMonth) {
        //填充日期
        String strDate = "";
        if (monthOfYear > 9) {
            if (dayOfMonth > 9) {
                strDate = year + "-" + monthOfYear + "-" + dayOfMonth;
            } else {
                strDate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;
            }
        } else {
            if (dayOfMonth > 9) {
                strDate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
            } else {
                strDate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;
            }
        }
        // Nothing happens when the same date is picked again. A new date triggers a fresh verify
        // only when a real student is tagged; the placeholder student has no user id, so the label
        // just updates.
        if (!strDate.equals(tv_date.getText().toString())) {
            tv_date.setText(strDate);
            DTteacherLoad.DTteacherLoadStudentList item = (DTteacherLoad.DTteacherLoadStudentList) tv_student.getTag();
            if (null == item || TextUtils.isEmpty(item.getUserid())) {

            } else {
                requestVerify();
            }
        }
    }


    /**
     * Sets the starting selection from the login result: the first school and that school's first
     * class. When either list is empty, the matching adapter is set to null after a toast, so that
     * picker will not open and initLoad will not request anything.
     */
    private void initData() {
        if (null != HappyChildApplication.getmUserLoginBean()) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);

            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            if (null != result && null != result.getSchoollist() && result.getSchoollist().size() > 0) {
                schoolAdapter.setDatas(result.getSchoollist());
                tv_school.setText(result.getSchoollist().get(0).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(0));
                if (null != result.getSchoollist().get(0).getClasslist() && result.getSchoollist().get(0).getClasslist().size() > 0) {
                    classAdapter.setDatas(result.getSchoollist().get(0).getClasslist());
                    tv_class.setText(result.getSchoollist().get(0).getClasslist().get(0).getClassname());
                    tv_class.setTag(result.getSchoollist().get(0).getClasslist().get(0));
                } else {
                    ToastUtils.showShort(mContext, "班级为空");
                    classAdapter = null;
                }
            } else {
                ToastUtils.showShort(mContext, "学校为空");
                schoolAdapter = null;
            }
        }

        // The tagged test carries only an id. dtLoad later matches it by id against the server's
        // test list and replaces the tag with the full entry.
        if (!TextUtils.isEmpty(urlpkid)) {
            testIdAdapter = new DTTestIdAdapter(mContext);
            List<DTteacherLoad.DTteacherLoadTestList> list = new ArrayList<>();
            DTteacherLoad.DTteacherLoadTestList item = new DTteacherLoad().new DTteacherLoadTestList();
            item.setTestid(urlpkid);
            list.add(item);
            tv_answerType.setTag(item);
        }

        // The placeholder student has a display name but no user id. setDate and the leave and
        // commit checks use that to recognise when no student has been chosen yet.
        DTteacherLoad.DTteacherLoadStudentList item = new DTteacherLoad().new DTteacherLoadStudentList();
        item.setUsername("请选择学生姓名");
        tv_student.setTag(item);
        tv_student.setText(item.getUsername());
    }

    /**
     * Returns a bordered box that holds a single-line label (id spnnerId + 1) and a down arrow
     * pinned to the right edge. Callers fetch the label by that id and attach their own click
     * listener to the returned box.
     */
    private View getSpnner(String text, LinearLayout.LayoutParams params) {
        RelativeLayout rl = man.getRelativeLayout(mContext, 0, 0);
        rl.setId(spnnerId);
        rl.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFFFF1F8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xFFFFB0CD));
        rl.setLayoutParams(params);

        TextView tv = man.getTextView(mContext, 14, 0xFF333333, 0, null);
        man.setPadding(tv, mContext, 5, 5, 5, 5);
        tv.setSingleLine(true);
        tv.setId(spnnerId + 1);
        tv.setText(text);
        rl.addView(tv);

        LinearLayout arrow = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        arrow.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(arrow, mContext, 2, 5, 1, 5);
        arrow.setBackgroundColor(0xFFFFF1F7);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.leftMargin = DensityUtils.dp2px(mContext, 10);
        rlp.rightMargin = DensityUtils.dp2px(mContext, 3);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrow.setLayoutParams(rlp);
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.spnner_down);
        arrow.addView(iv);
        rl.addView(arrow);
        return rl;
    }

    /**
     * Handles the toolbar back and leave buttons and the pager's previous, next and commit
     * buttons, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        DTteacherLoad.DTteacherLoadQuesitionList item = null;
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_title:
                // Leave and commit both refuse to run while the label still shows the placeholder
                // prompt.
                if ("请选择学生姓名".equals(tv_student.getText().toString())) {
                    ToastUtils.showShort(mContext, "请选择学生进行答题");
                    return;
                }
                CustomDialog dialog = new CustomDialog.Builder(mContext).setTitle("温馨提示:").setMessage("确定请假吗?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A leave is sent with the leave flag "1" and an empty answer list.
                        commitAnswerList("1", "", ";");
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
                break;
            // The target page is capped at the last one. With 5 questions, size is 4: from page 3
            // the pager moves to 4, and from page 4 it stays on 4.
            case nextId:
                if (null == mViewPager || null == adapter) {
                    return;
                }
                int current = mViewPager.getCurrentItem();
                int size = adapter.getCount() - 1;
                item = adapter.getDataByIndex(current);
                if (null == item) {
                    return;
                }
                // isItemSelected returns true only for a required question that has a chosen
                // answer. A required question without a choice stops here with a toast. An
                // optional question always goes to the else branch, which marks the final answer,
                // the no-answer entry that setDatas appended, as chosen.
                if (adapter.isItemSelected(item)) {
                    mViewPager.setCurrentItem(current + 1 < size ? current + 1 : size, false);
                } else {
                    if (item.getIsreply() == 1) {
                        ToastUtils.showShort(mContext, "该题为必答题！");
                        return;
                    }
                    // an optional question left open gets its last answer chosen before moving on
                    item.getAnswerslist().get(item.getAnswerslist().size() - 1).setChoice(true);
                    // Setting the same adapter again rebuilds the pages, so the newly chosen
                    // answer is drawn before the pager moves on.
                    mViewPager.setAdapter(adapter);
                    mViewPager.setCurrentItem(current + 1 < size ? current + 1 : size, false);
                }
                break;
            case preId:
                if (null == mViewPager || null == adapter) {
                    return;
                }
                // The result never goes below the first page: from page 1 the pager moves to 0,
                // and from page 0 it stays on 0.
                current = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(current - 1 > 0 ? current - 1 : 0, false);
                break;
            case commitId:
                if ("请选择学生姓名".equals(tv_student.getText().toString())) {
                    ToastUtils.showShort(mContext, "请选择学生进行答题");
                    return;
                }
                // The tag holds the input state from the latest verify or save reply. Any state
                // other than 2 commits at once, while state 2 first shows the server's stored
                // message in a confirmation dialog.
                Integer state = (Integer) ll_bottom.getTag();
                if (null != state && state != 2) {
                    commit();
                } else if (state == 2) {
                    // state 2 asks for confirmation with the server message before committing
                    String msg = ll_bottom.getContentDescription().toString();
                    if (!TextUtils.isEmpty(msg)) {
                        new CustomDialog.Builder(mContext).setTitle("温馨提示:").setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commit();
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * getBodyInfo returns null when there are no questions or when a required question is
     * unanswered (it has already shown a toast in that case). commit then sends nothing, and an
     * empty result is skipped as well.
     */
    private void commit() {
        if (null == adapter) {
            return;
        }
        String info = adapter.getBodyInfo();
        if (!TextUtils.isEmpty(info)) {
            commitAnswerList("0", info, ";");
        }
    }

    /**
     * Sets up the four picker lists and the pager's page-change handling. Each selection updates
     * the label text and its tag, then triggers a reload or a verify.
     */
    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching school selects that school's first class and reloads. If the school
                // has no classes, the class list and the class label and tag are cleared.
                UserLogin.UserLoginClassList item = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                if (null != item) {
                    tv_school.setText(item.getSchoolname());
                    tv_school.setTag(item);
                    if (null != item.getClasslist() && item.getClasslist().size() > 0) {
                        tv_class.setText(item.getClasslist().get(0).getClassname());
                        tv_class.setTag(item.getClasslist().get(0));
                        if (null == classAdapter) {
                            classAdapter = new ClassAdapter(mContext);
                        }
                        classAdapter.setDatas(item.getClasslist());
                        initLoad();
                    } else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (null != classAdapter) {
                            classAdapter.setDatas(null);
                        }
                    }

                    if (null != schoolPopup && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }
            }
        });
        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A class pick triggers a reload only when its name differs from the tagged class.
                // While the class tag is null, after choosing a school with no classes, a pick
                // only closes the popup.
                UserLogin.UserLoginClassListItem item = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (null != item) {
                    UserLogin.UserLoginClassListItem item1 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
                    if (null != item1) {
                        if (!item1.getClassname().equals(item.getClassname())) {
                            tv_class.setText(item.getClassname());
                            tv_class.setTag(item);
                            initLoad();
                        }
                    }
                }
                if (null != classPopup && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });
        mStudentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder prompt only closes the popup. Picking a real student
                // removes the placeholder row from the adapter's data, so it cannot be chosen
                // again, then tags that student and sends a verify.
                DTteacherLoad.DTteacherLoadStudentList item = (DTteacherLoad.DTteacherLoadStudentList) parent.getItemAtPosition(position);
                if (null != item) {
                    if (!"请选择学生姓名".equals(item.getUsername())) {
                        if (null != studentAdapter) {
                            int index = -1;
                            for (int i = 0; i < studentAdapter.getDatas().size(); i++) {
                                if ("请选择学生姓名".equals(studentAdapter.getDatas().get(i).getUsername())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                studentAdapter.getDatas().remove(index);
                                studentAdapter.notifyDataSetChanged();
                            }
                        }
                        tv_student.setTag(item);
                        tv_student.setText(item.getUsername());
                        requestVerify();
                    }
                }
                if (null != studentPopup) {
                    studentPopup.dismiss();
                }
            }
        });
        mTestIdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DTteacherLoad.DTteacherLoadTestList item = (DTteacherLoad.DTteacherLoadTestList) parent.getItemAtPosition(position);
                // Reloads only when the picked test's id differs from the tagged one. This relies
                // on the test tag being set, which initData or dtLoad do before this list can be
                // opened.
                if (null != item && !((DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag()).getTestid().equals(item.getTestid())) {
                    tv_answerType.setTag(item);
                    tv_answerType.setText(item.getTestname());
                    initLoad();
                }
                if (null != testIdPopup && testIdPopup.isShowing()) {
                    testIdPopup.dismiss();
                }
            }
        });

        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    iv_pre.setVisibility(View.GONE);
                    iv_next.setVisibility(View.VISIBLE);
                    iv_commit.setVisibility(View.GONE);
                    getToolbar_right_title().setVisibility(View.VISIBLE);
                } else if (position == adapter.getCount() - 1) {
                    iv_pre.setVisibility(View.VISIBLE);
                    iv_next.setVisibility(View.GONE);
                    iv_commit.setVisibility(View.VISIBLE);
                    getToolbar_right_title().setVisibility(View.GONE);
                } else {
                    iv_pre.setVisibility(View.VISIBLE);
                    iv_next.setVisibility(View.VISIBLE);
                    iv_commit.setVisibility(View.GONE);
                    getToolbar_right_title().setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends a save only when the school, class, test and student tags are all set, using the token
     * of the first user info entry. The isleava flag and the answer string built by getBodyInfo
     * are passed through unchanged, together with the separator.
     */
    public void commitAnswerList(String isleava, String answerlist, String splite) {
        if (null != HappyChildApplication.getmUserLoginBean()) {
            UserLogin.UserLoginClassList item1 = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem item2 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            DTteacherLoad.DTteacherLoadTestList item3 = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
            DTteacherLoad.DTteacherLoadStudentList item4 = (DTteacherLoad.DTteacherLoadStudentList) tv_student.getTag();
            String strDate = tv_date.getText().toString();
            if (null != item1 && null != item2 && null != item3 && null != item4) {
                doCommit(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item3.getTestid(), item3.getTestname(), item1.getSchoolid(), item2.getClassid(), item4.getUserid(),
                        item4.getUsername(), strDate, isleava, answerlist, splite);
            }
        }
    }

    /**
     * Posts the save along with platform, OS version, device id and screen size. The reply's first
     * input state decides the outcome: 0 shows the message, 1 shows it and reloads, 2 reloads
     * without a message, and 4 shows it and then leaves this screen.
     */
    private void doCommit(String token, String testid, String testname, String schoolid, String classid, String userid, String username,
                          String strDate, String isleava, String answerlist, String splite) {
        RxNet.request(mContext, RxNet.registerApiService(API.class).Dodtteachersave("Dodtteachersave", token, testid, testname, schoolid, classid,
                userid, username, strDate, isleava, answerlist, splite, "android",
                HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1f) + "",
                DensityUtils.getHeightRate(mContext, 1f) + ""), new Subscriber<Dodtteachersave>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(Dodtteachersave dodtteachersave) {
                Utils.stopProgressDialog();
                // The reply is acted on only when processResult accepts its return code; otherwise
                // the bottom bar state is left as it was.
                if (RxNet.processResult(dodtteachersave.getRet_code(), dodtteachersave.getErr_msg())) {
                    Dodtteachersave.DodtteachersaveInputStateList item = dodtteachersave.getResult().getInputstatelist().get(0);
                    // Stores the state and message where the commit button reads them, so the next
                    // commit click follows the most recent server reply.
                    ll_bottom.setContentDescription(item.getInputmsg());
                    ll_bottom.setTag(item.getInputstate());
                    if (item.getInputstate() == 0) {
                        ToastUtils.showLong(mContext, item.getInputmsg());
                    } else if (item.getInputstate() == 1) {
                        ToastUtils.showLong(mContext, item.getInputmsg());
                        initLoad();
                    } else if (item.getInputstate() == 2) {
                        initLoad();
                    } else if (item.getInputstate() == 4) {
                        ToastUtils.showLong(mContext, item.getInputmsg());
                        // When the server names "answerdefault" as the next page, the activity
                        // simply closes. Any other page id is turned into an intent by the
                        // application class, and that screen is started only if an intent comes
                        // back.
                        if ("answerdefault".equalsIgnoreCase(dodtteachersave.getResult().getUrlpageid())) {
                            finish();
                            return;
                        }
                        Intent intent = HappyChildApplication.getStartIntent(mContext, dodtteachersave.getResult().getUrlpageid(),
                                dodtteachersave.getResult().getUrlpkid(),
                                dodtteachersave.getResult().getUrl(), "");
                        if (null != intent) {
                            mContext.startActivity(intent);
                        }
                    }

                }
            }
        });
    }


    /**
     * Asks the server whether the tagged student can be answered for on the shown date. Like
     * commitAnswerList, it does nothing unless all four tags are set.
     */
    public void requestVerify() {
        if (null != HappyChildApplication.getmUserLoginBean()) {
            UserLogin.UserLoginClassList item1 = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem item2 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            DTteacherLoad.DTteacherLoadTestList item3 = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
            DTteacherLoad.DTteacherLoadStudentList item4 = (DTteacherLoad.DTteacherLoadStudentList) tv_student.getTag();
            String strDate = tv_date.getText().toString();
            if (null != item1 && null != item2 && null != item3 && null != item4) {
                dtVerify(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item3.getTestid(),
                        item3.getTestname(),
                        item1.getSchoolid(),
                        item2.getClassid(),
                        item4.getUserid(),
                        item4.getUsername(), strDate);
            }
        }
    }

    /**
     * Sends the verify request. State 0 hides the pager, the hint, the bottom bar and the leave
     * button; state 1 shows the pager, the bottom bar and the leave button. In both cases all
     * answer choices are then cleared, so each student or date starts from blank answers.
     */
    private void dtVerify(String token, String testid, String testname, String schoolid, String classid, String studentid, String studentname, String answerdate) {
        RxNet.request(mContext, RxNet.registerApiService(API.class).dTteacherverify("DTteacherverify", token, testid, testname,
                schoolid, classid, studentid, studentname, answerdate, "android",
                HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1f) + "",
                DensityUtils.getHeightRate(mContext, 1f) + ""), new Subscriber<DTteacherverify>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(DTteacherverify dTteacherverify) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(dTteacherverify.getRet_code(), dTteacherverify.getErr_msg())) {
                    DTteacherverify.DTteacherverifyInputStateList item = dTteacherverify.getResult().getInputstatelist().get(0);
                    ll_bottom.setContentDescription(item.getInputmsg());
                    ll_bottom.setTag(item.getInputstate());
                    if (item.getInputstate() == 0) {
                        ToastUtils.showLong(mContext, item.getInputmsg());
                        mViewPager.setVisibility(View.GONE);
                        warn_line.setVisibility(View.GONE);
                        mWarnInfo.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.GONE);
                        getToolbar_right_title().setVisibility(View.GONE);
                    } else if (item.getInputstate() == 1) {
                        mViewPager.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        getToolbar_right_title().setVisibility(View.VISIBLE);
                    }
                    if (null != adapter) {
                        adapter.reset();
                    }
                }
            }
        });
    }

    /**
     * Hides the pager and bottom bar as INVISIBLE while a load is pending, keeping their space in
     * the layout. Only a later verify reply with state 1 makes them visible again.
     */
    public void initLoad() {
        mViewPager.setVisibility(View.INVISIBLE);
        ll_bottom.setVisibility(View.INVISIBLE);
        if (null != HappyChildApplication.getmUserLoginBean()) {
            UserLogin.UserLoginClassList item1 = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem item2 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            DTteacherLoad.DTteacherLoadTestList item3 = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
            if (null != item1 && null != item2) {
                dtLoad(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item1.getSchoolid(),
                        item2.getClassid(), null == item3 ? "" : item3.getTestid());
            }
        }
    }

    /**
     * Rebuilds the screen from the load reply: the current test, its title and hint, the test and
     * student adapters, a new question adapter, and the navigation buttons for the first page.
     */
    private void dtLoad(String token, String schoolid, String classid, String testid) {
        RxNet.request(mContext, RxNet.registerApiService(API.class).dtTeacherLoad("DTteacherLoad", token, schoolid,
                classid, testid, "android", HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1f) + "", DensityUtils.getHeightRate(mContext, 1f) + ""),
                new Subscriber<DTteacherLoad>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onNext(DTteacherLoad dTteacherLoad) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(dTteacherLoad.getRet_code(), dTteacherLoad.getErr_msg())) {
                            // Keeps the tagged test when the server still lists it and otherwise
                            // falls back to the first entry. With a tagged "T2" and a list of T1
                            // and T2, index becomes 1; with no match, index stays 0.
                            int index = 0;
                            DTteacherLoad.DTteacherLoadTestList currentTest = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
                            for (int i = 0; i < dTteacherLoad.getResult().getTestlist().size(); i++) {
                                if (null != currentTest && currentTest.getTestid().equals(dTteacherLoad.getResult().getTestlist().get(i).getTestid())) {
                                    index = i;
                                    break;
                                }
                            }
                            currentTest = dTteacherLoad.getResult().getTestlist().get(index);
                            tv_answerType.setTag(currentTest);
                            tv_answerType.setText(currentTest.getTestname());
                            setTitle(currentTest.getTesttitle());
                            // The hint box is shown only when the test has descriptive contents
                            // and there is at least one question.
                            if (TextUtils.isEmpty(currentTest.getContents()) || dTteacherLoad.getResult().getQuestionlist().size() <= 0) {
                                mWarnInfo.setVisibility(View.GONE);
                                warn_line.setVisibility(View.GONE);
                            } else {
                                mWarnInfo.setVisibility(View.VISIBLE);
                                warn_line.setVisibility(View.VISIBLE);
                                tv_warn.setText(currentTest.getContents());
                            }

                            // State 0 only shows the server message; the adapters and pager are
                            // rebuilt all the same.
                            if (dTteacherLoad.getResult().getInputstatelist().get(0).getInputstate() == 0) {
                                ToastUtils.showLong(mContext, dTteacherLoad.getResult().getInputstatelist().get(0).getInputmsg());
                            }
                            testIdAdapter = new DTTestIdAdapter(mContext);
                            testIdAdapter.setDatas(dTteacherLoad.getResult().getTestlist());
                            if (dTteacherLoad.getResult().getTestlist().size() > 1) {
                                select_answerType.setVisibility(View.VISIBLE);
                            } else {
                                select_answerType.setVisibility(View.GONE);
                            }
                            studentAdapter = new DTStudentAdapter(mContext);
                            studentAdapter.setDatas(dTteacherLoad.getResult().getStudentlist());
                            // With several students, a placeholder entry goes to the front of the
                            // list and becomes the current selection, so the teacher must choose a
                            // student before the verify request runs.
                            if (dTteacherLoad.getResult().getStudentlist().size() > 1) {
                                DTteacherLoad.DTteacherLoadStudentList studentItem = new DTteacherLoad().new DTteacherLoadStudentList();
                                studentItem.setUsername("请选择学生姓名");
                                dTteacherLoad.getResult().getStudentlist().add(0, studentItem);
                                tv_student.setTag(studentItem);
                                tv_student.setText(studentItem.getUsername());
                            } else if (dTteacherLoad.getResult().getStudentlist().size() == 1) {
                                tv_student.setTag(dTteacherLoad.getResult().getStudentlist().get(0));
                                tv_student.setText(dTteacherLoad.getResult().getStudentlist().get(0).getUsername());
                                requestVerify();
                            }
                            // Each load gets a new adapter. setDatas appends a no-answer option to
                            // each optional question in the list from this reply.
                            adapter = new AnswerQuestionListAdapter();
                            adapter.setDatas(dTteacherLoad.getResult().getQuestionlist());
                            mViewPager.setAdapter(adapter);
                            // The pager is back on page 0 without a page change; with one
                            // question that page is also the last.
                            boolean single = adapter.getCount() == 1;
                            iv_pre.setVisibility(View.GONE);
                            iv_next.setVisibility(single ? View.GONE : View.VISIBLE);
                            iv_commit.setVisibility(single ? View.VISIBLE : View.GONE);
                        }

                    }
                });
    }

    /**
     * Shows one question per pager page. It keeps a reference to the server's question list, and
     * the answer choices are stored on the answer objects inside it.
     */
    public class AnswerQuestionListAdapter extends PagerAdapter {
        private List<DTteacherLoad.DTteacherLoadQuesitionList> datas;

        public List<DTteacherLoad.DTteacherLoadQuesitionList> getDatas() {
            return datas;
        }

        /**
         * Clamps an index past the end to the last question. Returns null only when no data is
         * set or the list is empty.
         */
        public DTteacherLoad.DTteacherLoadQuesitionList getDataByIndex(int index) {
            if (null == datas || datas.isEmpty()) {
                return null;
            }
            if (datas.size() < 0) {
                index = 0;
            }
            if (index > (datas.size() - 1)) {
                index = datas.size() - 1;
            }
            return datas.get(index);
        }

        /**
         * Walks the answers and returns true as soon as one is chosen while the question's isreply
         * is 1. For a question whose isreply is not 1 it always returns false.
         */
        public boolean isItemSelected(DTteacherLoad.DTteacherLoadQuesitionList item) {
            boolean selected = false;
            if (null == item) {
                return false;
            }
            for (int i = 0; i < item.getAnswerslist().size(); i++) {
                if (item.getAnswerslist().get(i).isChoice() && item.getIsreply() == 1) {
                    selected = true;
                    break;
                }
            }
            return selected;
        }

        /**
         * Encodes the choices as "questionId,answerId,answerId" groups separated by ";". For
         * example, q1 with a1 and a2 chosen followed by q2 with b1 chosen gives "q1,a1,a2;q2,b1".
         * Returns null after a toast when a required question has no choice at all.
         */
        public String getBodyInfo() {
            if (null == datas) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            List<Integer> nolimit = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                DTteacherLoad.DTteacherLoadQuesitionList item = datas.get(i);
                StringBuilder sub = new StringBuilder();
                boolean noneAnswer = false;
                for (int j = 0; j < item.getAnswerslist().size(); j++) {
                    DTteacherLoad.DTteacherLoadAnswerList answerItem = item.getAnswerslist().get(j);
                    if (answerItem.isChoice()) {
                        if (!TextUtils.isEmpty(answerItem.getAnswerid())) {
                            sub.append(answerItem.getAnswerid()).append(",");
                            noneAnswer = true;
                        } else {
                            // A chosen answer without an id, such as the appended no-answer
                            // option, still counts as answered, but it adds nothing to the encoded
                            // string.
                            noneAnswer = true;
                        }
                    }
                }
                // Questions that have no chosen answer with an id are left out of the result
                // entirely.
                if (!TextUtils.isEmpty(sub.toString())) {
                    if (sub.length() > 1) {
                        // Drops the trailing comma: "a1,a2," becomes "a1,a2".
                        sub.deleteCharAt(sub.length() - 1);
                    }
                    if (i == datas.size() - 1) {
                        sb.append(item.getQuestionid()).append(",").append(sub.toString());
                    } else {
                        sb.append(item.getQuestionid()).append(",").append(sub.toString()).append(";");
                    }
                }
                if (item.getIsreply() == 1 && !noneAnswer) {
                    // Question numbers are stored from 1 for the message, so the first and third
                    // questions appear as 1 and 3.
                    nolimit.add(i + 1);
                }
            }
            if (nolimit.size() > 0) {
                StringBuilder no = new StringBuilder();
                // Joins the numbers with "、"; for example, 2 and 5 become "2、5" in the message.
                for (int i = 0; i < nolimit.size(); i++) {
                    if (i == nolimit.size() - 1) {
                        no.append(nolimit.get(i));
                    } else {
                        no.append(nolimit.get(i)).append("、");
                    }
                }
                ToastUtils.showLong(mContext, "第" + no.toString() + "为必答题，请先进行答题！");
                return null;
            }
            return sb.toString();
        }

        /**
         * Clears every chosen flag in every question and redraws the pages.
         */
        public void reset() {
            if (null == datas) {
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < datas.get(i).getAnswerslist().size(); j++) {
                    datas.get(i).getAnswerslist().get(j).setChoice(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Changes the list it is given: each question whose isreply is 0 gets an id-less no-answer
         * option added at the end. Every call adds another one, so it is only given lists fresh
         * from a server reply. The list must not be null.
         */
        public void setDatas(List<DTteacherLoad.DTteacherLoadQuesitionList> datas) {
            this.datas = datas;
            for (int i = 0; i < datas.size(); i++) {
                DTteacherLoad.DTteacherLoadQuesitionList item = datas.get(i);
                if (item.getIsreply() == 0) {
                    DTteacherLoad.DTteacherLoadAnswerList answerItem = new DTteacherLoad().new DTteacherLoadAnswerList();
                    answerItem.setAnswertitle("不作答");
                    item.getAnswerslist().add(answerItem);
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            if (null == datas) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds a fresh page every time. The title is numbered from 1, and the answer list is
         * bound straight to the question's answer objects.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View cv = generateConvertView(mContext);
            cv.setBackgroundColor(0x66FFFFFF);
            if (null != datas) {
                TextView title = (TextView) cv.findViewById(questionTitleId);
                title.setText((position + 1) + "、" + datas.get(position).getContents());
                RecyclerView rv = (RecyclerView) cv.findViewById(answerListId);
                rv.setAdapter(new AnswerListAdapter(datas.get(position), datas.get(position).getAnswerslist()));
            }
            container.addView(cv);
            return cv;
        }

        /**
         * Returns a vertical layout with a title text and a RecyclerView, given the ids that
         * instantiateItem looks up.
         */
        private View generateConvertView(Context context) {
            LinearLayout ll = man.getLinearLayout(context, LinearLayout.VERTICAL, 0);
            ll.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.getWidthRate(context, 0.5f)));
            ll.setBackgroundColor(0x66FFFFFF);
            man.setPadding(ll, context, 5, 5, 0, 5);
            TextView timu = man.getTextView(context, 14, 0xFF333333, 0,
                    man.getLinearLayoutLayoutParams(context, -1, -2, 0, 0, 0, 0, 0, 0));
            timu.setId(questionTitleId);
            timu.setLineSpacing(0, 1.2f);
            timu.setText("1");
            ll.addView(timu);
            RecyclerView rv = new RecyclerView(context);
            rv.setLayoutParams(man.getLinearLayoutLayoutParams(context, -1, -2, 0, 8, 5, 0, 0, 0));
            rv.setId(answerListId);
            rv.setLayoutManager(new FullyLinearLayoutManager(context, FullyLinearLayoutManager.VERTICAL, false));
            ll.addView(rv);
            return ll;
        }
    }


    /**
     * Lists the answers of one question. Taps write directly into the shared answer objects, which
     * getBodyInfo later reads and reset clears.
     */
    public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListViewHolder> {
        private List<DTteacherLoad.DTteacherLoadAnswerList> datas;
        private DTteacherLoad.DTteacherLoadQuesitionList dTteacherLoadQuesitionList;

        public AnswerListAdapter(DTteacherLoad.DTteacherLoadQuesitionList dTteacherLoadQuesitionList, List<DTteacherLoad.DTteacherLoadAnswerList> datas) {
            this.dTteacherLoadQuesitionList = dTteacherLoadQuesitionList;
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            if (null == datas) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public void onBindViewHolder(AnswerListViewHolder holder, int position) {
            final DTteacherLoad.DTteacherLoadAnswerList item = datas.get(position);
            // The position is stored on the icon so the click handler can tell which answer in the
            // list was tapped.
            holder.iv.setTag(position);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) holder.iv.getTag();
                    if (holder.iv.isSelected()) {
                        // A chosen answer in a single-choice question cannot be unticked by
                        // tapping it again; a multiple-choice answer toggles off.
                        if (dTteacherLoadQuesitionList.getIsradio() == 1) {

                        } else {
                            holder.iv.setSelected(false);
                            item.setChoice(false);
                        }
                    } else {
                        if (dTteacherLoadQuesitionList.getIsradio() == 1) {
                            // For a single-choice question, every flag is cleared before the
                            // tapped answer is set, so exactly one answer stays chosen.
                            for (int i = 0; i < datas.size(); i++) {
                                datas.get(i).setChoice(false);
                            }
                            datas.get(index).setChoice(true);
                        } else {
                            item.setChoice(true);
                            holder.iv.setSelected(true);
                        }
                        // Redraws every row so the icons match the updated flags, including rows
                        // that were just unticked.
                        notifyDataSetChanged();
                        if (dTteacherLoadQuesitionList.getIsradio() == 1) {
                            // single choice: move on to the next question shortly after the pick
                            final int current = mViewPager.getCurrentItem();
                            final int size = adapter.getCount() - 1;
                            // After a single-choice pick, the pager moves to the next question 100
                            // ms later on the main thread.
                            Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    mViewPager.setCurrentItem(current + 1 < size ? current + 1 : size, false);
                                }
                            });
                        }
                    }
                }
            };
            holder.tv.setText(item.getAnswertitle());
            holder.iv.setSelected(item.isChoice());
            holder.iv.setOnClickListener(click);
            holder.tv.setOnClickListener(click);
        }

        /**
         * Single-choice questions use one pair of normal and selected icons, and all other
         * questions use another pair.
         */
        @Override
        public AnswerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (dTteacherLoadQuesitionList.getIsradio() == 1) {
                LinearLayout root = getLeftImageViewRightTextView(R.drawable.answet_normal, R.drawable.answet_selected, 13);
                return new AnswerListViewHolder(root);
            } else {
                LinearLayout root = getLeftImageViewRightTextView(R.drawable.normal_icon, R.drawable.checked_icon, 13);
                return new AnswerListViewHolder(root);
            }
        }
    }

    /**
     * Builds one answer row: a 16 dp icon whose drawable changes with the selected state, followed
     * by a single-line label. The label's placeholder text is always replaced when the row is
     * bound.
     */
    private LinearLayout getLeftImageViewRightTextView(int drawableNormal, int drawableSelected, float size) {
        LinearLayout root = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
        man.setPadding(root, mContext, 0, 5, 6, 5);
        ImageView leftImageView = new ImageView(mContext);
        leftImageView.setImageDrawable(man.getSelectDrawable(mContext, drawableNormal, drawableSelected));
        leftImageView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16),
                DensityUtils.dp2px(mContext, 16), 0, 0, 0, 2, 0, Gravity.CENTER_VERTICAL));
        root.addView(leftImageView);
        leftImageView.setId(answersAskshowDefault);
        TextView rightTextView = man.getTextView(mContext, size, 0xFF333333, 0, null);
        rightTextView.setId(answerstextDefault);
        rightTextView.setSingleLine();
        rightTextView.setText("有时会");
        root.addView(rightTextView);
        return root;
    }

    /**
     * Holds the icon and label of one answer row, found by the ids that
     * getLeftImageViewRightTextView assigns.
     */
    public class AnswerListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        public AnswerListViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(answersAskshowDefault);
            tv = (TextView) itemView.findViewById(answerstextDefault);
        }
    }


}
