/*
 * Lets a signed-in teacher fill in a question sheet for one student, chosen by school, class, date
 * and test, or mark that student as on leave. Each current choice lives as the tag of its selector
 * TextView, and every request reads the choices back from those tags. initLoad calls the
 * DTteacherLoad service to fill the test, student and question lists. Picking a student or a new
 * date calls DTteacherverify, whose reply shows or hides the question list. The submit row and the
 * leave button both send Dodtteachersave, and the latest reply's input state, kept in one field,
 * decides whether submit first asks for confirmation.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.talnovel.base.BaseAdapter;
import com.talnovel.dialog.CustomDialog;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.FormatUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.DatePickerDialog;
import com.talnovel.view.EmptyLayout;
import com.talnovel.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

/**
 * Every view is built in code, with fixed numeric ids so that rows and view holders can find their
 * parts again through findViewById. The item listeners for the four selector lists are attached in
 * implListener, which dereferences the list views made in generateSelectArea and the EmptyLayout
 * made in getContentView, so those must exist before it runs.
 */
public class AnswerTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the chosen test's contents in dtLoad. When it is non-empty,
     * AnswerQuestionListAdapter puts a note row first and shifts every question row down by one
     * position.
     */
    private String contents_warn;//答题老师说明

    /**
     * Row holding the test selector; it stays GONE until a dtLoad reply carries more than one
     * test.
     */
    private LinearLayout select_answerType;
    private TextView tv_answerType;

    private EmptyLayout mEmptyLayout;

    /**
     * These list views become the content of the selector popups. Each popup is created on the
     * first tap and then reused, while the adapter is set again on every tap so the latest loaded
     * data is shown.
     */
    private ListView mSchoolListView;
    private ListView mClassListView;
    private ListView mStudentListView;
    private ListView mTestIdListView;
    private CommentPopup schoolPopup;
    private CommentPopup classPopup;
    private CommentPopup studentPopup;
    private CommentPopup testIdPopup;

    private TextView tv_school;
    private TextView tv_class;
    private TextView tv_date;
    private TextView tv_student;

    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    private DTStudentAdapter studentAdapter;
    private DTTestIdAdapter testIdAdapter;

    private InListAdapter inListAdapter;

    /**
     * Replaced by a new instance after each load and each verify, and the ListView inside
     * mEmptyLayout is pointed at the new instance every time.
     */
    private AnswerQuestionListAdapter adapter;

    /**
     * Input state from the latest save or verify reply. A value of 2 makes the submit button ask
     * for confirmation with the reply's message, and while it is null the submit button does
     * nothing.
     */
    private Dodtteachersave.DodtteachersaveInputStateList state;

    /**
     * Read from the launching intent's extras; only urlpkid is read again later, where it seeds
     * the first test request.
     */
    private String url;
    private String urlpkid;
    private String urlpageid;
    /**
     * Holds the question list and takes the remaining height through weight 1. initLoad makes it
     * INVISIBLE and only a verify reply with state 1 makes it VISIBLE.
     */
    private RelativeLayout mRelativeLayout;

    /**
     * Assembles the screen: selector area on top, then the question list, and finally fills in the
     * initial choices and starts the first load. initIntent must run before initData, which reads
     * urlpkid, and generateSelectArea must run before initData, which writes the selector texts
     * and tags.
     */
    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xFFFDE6D6);
        setTitle("");
        toolbar_back.setOnClickListener(this);
        getToolbar_right_title().setOnClickListener(this);
        // The leave button starts hidden; a verify reply with state 1 or scrolling back near the
        // top of the list shows it.
        getToolbar_right_title().setVisibility(View.GONE);

        initIntent();

        getToolbar_right_title().setText("请假");

        LinearLayout mainLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(mainLayout, mContext, 10, 10, 10, 0);

        LinearLayout selectLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        generateSelectArea(selectLayout);

        mainLayout.addView(selectLayout);

        mRelativeLayout = new RelativeLayout(mContext);
        mRelativeLayout.setVisibility(View.GONE);

        mRelativeLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f, 0, 10, 0, 0, Gravity.CENTER));

        mainLayout.addView(mRelativeLayout);

        ListView listview = new ListView(mContext);
        listview.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listview.setDividerHeight(0);
        listview.setId(0x02424530);
        adapter = new AnswerQuestionListAdapter(mContext);
        listview.setAdapter(adapter);
        listview.setBackgroundColor(0x9FFFFFFF);
        // The list is reached afterwards only through mEmptyLayout.getListView(), both for setting
        // adapters and for the scroll listener.
        mEmptyLayout = new EmptyLayout(mContext, listview);//初始化全局变量

        mRelativeLayout.addView(listview);

        // initData stores the default school, class, test and student as tags, and initLoad reads
        // those tags to build its request, so this order is required.
        initData();

        initLoad();

        return mainLayout;
    }

    /**
     * Footer row used as the last list row. It holds a four-column grid for the participant
     * choices and the submit button, and getView finds both by the ids set here to attach an
     * InListAdapter and the click handler.
     */
    private View generateBottomLayout() {
        LinearLayout mainLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0x66FFFFFF);
        mainLayout.setLayoutParams(man.getAbsListViewLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout recyclerViewParent = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        recyclerViewParent.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));

        man.setPadding(mainLayout, mContext, 10, 10, 0, 10);

        TextView tips = man.getTextView(mContext, 15, 0xFF333333, 0, null);
        man.setPadding(tips, mContext, 0, 5, 0, 0);
        tips.setText("参与答题人:");
        recyclerViewParent.addView(tips);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setId(0x02424315);
        recyclerView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, 5, 0, 0, 0, 0));
        // Four columns, so participant choices wrap onto a new line after every fourth entry.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 4));
        recyclerViewParent.addView(recyclerView);

        mainLayout.addView(recyclerViewParent);

        TextView commit = man.getTextView(mContext, 18, 0xFFF5F5F5, 0,
                man.getLinearLayoutLayoutParams(mContext, -2, -2, 0, 0, 5, 0, 0, Gravity.CENTER_HORIZONTAL));
        commit.setText("提交");
        commit.setId(0x02424316);
        man.setPadding(commit, mContext, 10, 5, 10, 5);
        commit.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFF0093DC, 10));

        mainLayout.addView(commit);

        return mainLayout;
    }

    private void initIntent() {
        // getStringExtra returns null for an absent extra; initData only uses urlpkid when it is
        // non-empty.
        url = getIntent().getStringExtra("url");
        urlpkid = getIntent().getStringExtra("urlpkid");
        urlpageid = getIntent().getStringExtra("urlpageid");
    }

    private void generateSelectArea(LinearLayout parent) {
        //初始化list
        mSchoolListView = new ListView(mContext);
        // The list backgrounds are white because these views are shown as popup content.
        mSchoolListView.setBackgroundColor(Color.WHITE);
        mSchoolListView.setId(0x00242450);
        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(Color.WHITE);
        mClassListView.setId(0x00242450);
        mStudentListView = new ListView(mContext);
        mStudentListView.setBackgroundColor(Color.WHITE);
        mStudentListView.setId(0x00242450);
        mTestIdListView = new ListView(mContext);
        mTestIdListView.setBackgroundColor(Color.WHITE);
        mTestIdListView.setId(0x00242450);
        //--------------初始化下拉框
        LinearLayout touchArea = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        // Full-width school selector. A tap does nothing while schoolAdapter is null, which
        // initData causes when the login result has no schools or there is no login bean.
        View schoolSelect = getSpnner("", man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 0, 0, 0, 0));
        schoolSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (schoolAdapter != null) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    // Popup width is the screen width rate minus 20dp, so it lines up with the
                    // padded selector it drops from.
                    if (schoolPopup == null) {
                        schoolPopup = new CommentPopup(AnswerTeacherActivity.this, mSchoolListView,
                                DensityUtils.getWidthRate(mContext, 1f) - DensityUtils.dp2px(mContext, 20),
                                DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    schoolPopup.showPopupWindow(view, 0, 0);
                }
            }
        });
        // getSpnner gives its text view this id; that view shows the selected school name and
        // carries the selected school object as its tag.
        tv_school = (TextView) schoolSelect.findViewById(0x00242451);
        touchArea.addView(schoolSelect);
        //------------子分类
        LinearLayout child = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        child.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 5, 0, 0, 0));
        //班级选择
        View classSelect = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.28f), -2, 0, 0, 0, 0, 0, 0));
        // Shows the class name; the tag holds the selected class item whose classid goes into
        // every request.
        tv_class = (TextView) classSelect.findViewById(0x00242451);
        classSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classAdapter != null) {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup == null) {
                        classPopup = new CommentPopup(AnswerTeacherActivity.this, mClassListView, DensityUtils.getWidthRate(mContext, 0.28f)
                                , DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        //时间选择
        View dateSelect = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.30f), -2, 0, 10, 0, 0, 0, 0));
        // Starts at today's date, formatted from the current time in seconds. setDate compares its
        // new string with this text, so only a different string triggers a new verify.
        tv_date = (TextView) dateSelect.findViewById(0x00242451);
        tv_date.setText(FormatUtils.getFormatDate2Month(System.currentTimeMillis() / 1000));
        dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today rather than on the date shown. DatePicker months are
                // zero-based, hence the +1 before setDate.
                new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        setDate(year, month + 1, dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true).show();
            }
        });
        //学生选择
        View studentSelect = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.31f), -2, 0, 10, 0, 0, 0, 0));
        // The text and tag of this view are the selected student; the placeholder text "请选择学生" is
        // what the leave and submit handlers check for.
        tv_student = (TextView) studentSelect.findViewById(0x00242451);

        studentSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentAdapter != null) {
                    mStudentListView.setAdapter(studentAdapter);
                    if (studentPopup == null) {
                        studentPopup = new CommentPopup(AnswerTeacherActivity.this, mStudentListView, DensityUtils.getWidthRate(mContext, 0.31f)
                                , DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    studentPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        child.addView(classSelect);
        child.addView(dateSelect);
        child.addView(studentSelect);
        parent.addView(touchArea);
        parent.addView(child);

        //答题类型选择
        select_answerType = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        // Stays hidden until dtLoad receives more than one test from the server.
        select_answerType.setVisibility(View.GONE);
        View answerTypeSelect = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.6f), -2, 0, 0, 0, 0, 0, 0));
        select_answerType.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -2, 0, 0, 5, 0, 0, 0));
        answerTypeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (testIdAdapter != null) {
                    mTestIdListView.setAdapter(testIdAdapter);
                    if (testIdPopup == null) {
                        // Unlike the other popups, which are given a fixed height, this one wraps
                        // its content height.
                        testIdPopup = new CommentPopup(AnswerTeacherActivity.this, mTestIdListView,
                                DensityUtils.getWidthRate(mContext, 0.6f),
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                    }
                    testIdPopup.showPopupWindow(view, 0, 0);
                }
            }
        });
        select_answerType.addView(answerTypeSelect);
        tv_answerType = (TextView) answerTypeSelect.findViewById(0x00242451);
        parent.addView(select_answerType);
    }

    /**
     * Builds a yyyy-MM-dd style string by adding a leading zero to a single-digit month or day.
     * For example, month 3 and day 12 give the year followed by "-03-12", and month 11 and day 5
     * give the year followed by "-11-05".
     */
    void setDate(int year, int month, int day){
        String date = "";
        if(month > 9){
            if(day > 9){
                date=year + "-" + month + "-" + day;
            }else{
                date=year + "-" + month + "-0" + day;
            }
        }else{
            if(day > 9){
                date=year + "-0" + month + "-" + day;
            }else{
                date=year + "-0" + month + "-0" + day;
            }
        }
        // Verifies again only when the text actually changes and a real student is selected. The
        // placeholder student tags built in initData and dtLoad carry no userid, so with the
        // placeholder shown a date change only updates the text.
        if(!date.equals(tv_date.getText().toString())){
            tv_date.setText(date);
            DTteacherLoad.DTteacherLoadStudentList list = (DTteacherLoad.DTteacherLoadStudentList) tv_student.getTag();
            if(list != null && !TextUtils.isEmpty(list.getUserid())) {
                requestVerify();
            }
        }
    }

    /**
     * Preselects the first school and that school's first class from the login result. An empty
     * school list or class list shows a toast and nulls the matching adapter, so that selector
     * ignores taps. Without a login bean no tags are set, and initLoad then sends nothing.
     */
    private void initData() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);

            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            if (result != null && result.getSchoollist() != null && result.getSchoollist().size() > 0) {
                schoolAdapter.setDatas(result.getSchoollist());
                tv_school.setText(result.getSchoollist().get(0).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(0));
                if (result.getSchoollist().get(0).getClasslist() != null && result.getSchoollist().get(0).getClasslist().size() > 0) {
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
        // Seeds the test tag with an entry that holds only the passed id. The first dtLoad then
        // requests that test and selects it again from the reply by matching the id.
        if (!TextUtils.isEmpty(urlpkid)) {
            testIdAdapter = new DTTestIdAdapter(mContext);
            List<DTteacherLoad.DTteacherLoadTestList> list = new ArrayList<>();
            DTteacherLoad.DTteacherLoadTestList list1 = new DTteacherLoad().new DTteacherLoadTestList();
            list1.setTestid(urlpkid);
            list.add(list1);
            tv_answerType.setTag(list1);
        }
        // Placeholder tag with only a username and no userid; it is replaced once dtLoad returns
        // students or one is picked.
        DTteacherLoad.DTteacherLoadStudentList list = new DTteacherLoad().new DTteacherLoadStudentList();
        list.setUsername("请选择学生");
        tv_student.setTag(list);
        tv_student.setText(list.getUsername());
    }

    //生成一个下拉框
    private View getSpnner(String title, LinearLayout.LayoutParams layoutparams) {
        // Draws a rounded, bordered box with a single-line text view (id 0x00242451) on the left
        // and a down arrow, aligned right and centred vertically. Every caller here passes an
        // empty title and then fills the text view itself.
        RelativeLayout relativelayout = man.getRelativeLayout(mContext, 0, 0);
        relativelayout.setId(0x00242450);
        relativelayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFFFF1F8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xFFFFB0CD));
        relativelayout.setLayoutParams(layoutparams);

        TextView infoTitle = man.getTextView(mContext, 14, 0xFF333333, 0, null);
        man.setPadding(infoTitle, mContext, 5, 5, 5, 5);
        infoTitle.setSingleLine(true);
        infoTitle.setId(0x00242451);
        infoTitle.setText(title);
        relativelayout.addView(infoTitle);

        LinearLayout imageparent = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        imageparent.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(imageparent, mContext, 2, 5, 1, 5);
        imageparent.setBackgroundColor(0xFFFFF1F7);
        RelativeLayout.LayoutParams imageparentparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageparentparams.leftMargin = DensityUtils.dp2px(mContext, 10);
        imageparentparams.rightMargin = DensityUtils.dp2px(mContext, 3);
        imageparentparams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageparentparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageparent.setLayoutParams(imageparentparams);
        ImageView pullDown = new ImageView(mContext);
        pullDown.setImageResource(R.drawable.spnner_down);
        imageparent.addView(pullDown);
        relativelayout.addView(imageparent);
        return relativelayout;
    }

    @Override
    public void onClick(View v) {
        // Handles the two toolbar buttons: back closes the screen, and the right title is the
        // leave action.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_title:
                //这里写请假
                if ("请选择学生".equals(tv_student.getText().toString())) {
                    // The check uses the visible text, not the tag, so a real student who happened
                    // to have this name would also be refused.
                    ToastUtils.showShort(mContext, "请选择学生");
                    return;
                }
                // The confirming label is placed on the builder's negative slot and the cancelling
                // label on the positive slot. Confirming sends isLeave "1" with empty answers and
                // ";" as participant info, the same string getInListInfo yields when nothing is
                // chosen.
                new CustomDialog.Builder(mContext)
                        .setTitle("温馨提示:")
                        .setMessage("确定请假吗?")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                commitAnswerList("1", "", ";");

                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
        }
    }

    @Override
    protected void implListener() {
        // Calls the base listener setup first and then wires the selector lists and the scroll
        // listener.
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a school shows its name, stores the object as the tag, auto-selects
                // its first class and reloads. A school without classes clears the class text, tag
                // and list, and no load is sent, because initLoad needs a class tag.
                UserLogin.UserLoginClassList item = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                if (item != null) {
                    tv_school.setText(item.getSchoolname());
                    tv_school.setTag(item);
                    if (item.getClasslist() != null && item.getClasslist().size() > 0) {
                        tv_class.setText(item.getClasslist().get(0).getClassname());
                        tv_class.setTag(item.getClasslist().get(0));
                        // classAdapter can be null here when initData found no classes, so it is
                        // created on demand.
                        if (classAdapter == null) {
                            classAdapter = new ClassAdapter(mContext);
                        }
                        classAdapter.setDatas(item.getClasslist());
                        initLoad();
                    } else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (classAdapter != null) {
                            classAdapter.setDatas(null);
                        }
                    }
                    if (schoolPopup != null && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }
            }
        });

        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLogin.UserLoginClassListItem item = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (item != null) {
                    // Reloads only when a class was already selected and the names differ, so
                    // tapping the current class just closes the popup. Classes are compared by
                    // name, not by id.
                    UserLogin.UserLoginClassListItem oldItem = (UserLogin.UserLoginClassListItem) tv_class.getTag();
                    if (oldItem != null && !oldItem.getClassname().equals(item.getClassname())) {
                        tv_class.setText(item.getClassname());
                        tv_class.setTag(item);

                        initLoad();
                    }
                }
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });

        mStudentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DTteacherLoad.DTteacherLoadStudentList item = (DTteacherLoad.DTteacherLoadStudentList) parent.getItemAtPosition(position);
                // Tapping the placeholder row is ignored. A real pick removes the placeholder from
                // the adapter's list so it cannot be chosen again, stores the student and
                // verifies.
                if (item != null && !"请选择学生".equals(item.getUsername())) {
                    if (studentAdapter != null) {
                        int selectTitlePosition = -1;
                        // Linear scan for the first placeholder entry; at most one entry is
                        // removed.
                        for (int i = 0; i < studentAdapter.getDatas().size(); i++) {
                            if ("请选择学生".equals(studentAdapter.getDatas().get(i).getUsername())) {
                                selectTitlePosition = i;
                                break;
                            }
                        }
                        if (selectTitlePosition != -1) {
                            studentAdapter.getDatas().remove(selectTitlePosition);
                            studentAdapter.notifyDataSetChanged();
                        }
                    }

                    tv_student.setTag(item);
                    tv_student.setText(item.getUsername());

                    requestVerify();
                }
                // The popup closes whether or not a real student was chosen.
                if (studentPopup != null) {
                    studentPopup.dismiss();
                }
            }
        });

        mTestIdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DTteacherLoad.DTteacherLoadTestList item = (DTteacherLoad.DTteacherLoadTestList) parent.getItemAtPosition(position);
                if (item != null) {
                    // By the time this list has rows, dtLoad has already set the tag, and the
                    // screen reloads only when a different test id is tapped.
                    DTteacherLoad.DTteacherLoadTestList tag = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
                    if (!tag.getTestid().equals(item.getTestid())) {
                        tv_answerType.setTag(item);
                        tv_answerType.setText(item.getTestname());

                        initLoad();
                    }
                }
                if (testIdPopup != null && testIdPopup.isShowing()) {
                    testIdPopup.dismiss();
                }
            }
        });
        // onScroll remembers the first visible row, and the leave button's visibility is decided
        // only when scrolling comes to rest.
        mEmptyLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AnswerTeacherActivity.this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // For example, with row 3 first visible, 3 + 2 = 5 hides the leave button,
                        // while row 2 gives 4 and shows it. So the button appears only while one
                        // of the first three rows is at the top.
                        if ((firstVisibleItem + 2) >= 5) {
                            getToolbar_right_title().setVisibility(View.GONE);
                        } else {
                            getToolbar_right_title().setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }
        });

    }

    /**
     * Last first-visible row index reported by onScroll, read when the scroll state becomes idle.
     */
    private int firstVisibleItem = 0;
    boolean flag = false;

    /**
     * 提交答案
     *
     * @param isLeave    是否请假
     * @param bodyInfo   答案信息
     * @param inListInfo 参与答题人员信息
     */
    public void commitAnswerList(String isLeave, String bodyInfo, String inListInfo) {
        // The token comes from the first userinfo entry of the login result.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginClassList tag1 = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem tag2 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            DTteacherLoad.DTteacherLoadTestList tag3 = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
            DTteacherLoad.DTteacherLoadStudentList tag4 = (DTteacherLoad.DTteacherLoadStudentList) tv_student.getTag();
            String inputDate = tv_date.getText().toString();
            // If any of the four tags is missing, nothing is sent and no message is shown. The
            // test tag exists only after urlpkid seeding or a successful dtLoad.
            if (tag1 != null && tag2 != null && tag3 != null && tag4 != null) {
                doCommit(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken()
                        , tag3.getTestid()
                        , tag3.getTestname()
                        , tag1.getSchoolid()
                        , tag2.getClassid()
                        , tag4.getUserid()
                        , tag4.getUsername()
                        , inputDate
                        , isLeave
                        , bodyInfo
                        , inListInfo);
            }
        }
    }

    /**
     * Sends the Dodtteachersave operation with the choices, answers and participants, followed by
     * the platform string, OS version, device id, and the screen width and height at rate 1 as
     * strings.
     */
    private void doCommit(String token
            , String testid
            , String testname
            , String schoolid
            , String classid
            , String userid
            , String username
            , String inputDate
            , String isLeave
            , String bodyinfo
            , String inlistinfo) {
        RxNet.request(mContext, RxNet.registerApiService(API.class).Dodtteachersave("Dodtteachersave", token, testid, testname, schoolid, classid, userid, username, inputDate, isLeave, bodyinfo, inlistinfo
                , "android", HappyChildApplication.getOSVersion()
                , HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + ""
                , DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<Dodtteachersave>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the only effects are a stack trace and stopping the progress dialog;
                // state and views are left unchanged.
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(Dodtteachersave regsiterQuery) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(regsiterQuery.getRet_code(), regsiterQuery.getErr_msg())) {
                    // Only the first input state is read, and it is kept so the submit button's
                    // next tap reacts to it.
                    Dodtteachersave.DodtteachersaveInputStateList state = regsiterQuery.getResult().getInputstatelist().get(0);
                    AnswerTeacherActivity.this.state = state;
                    // 0 shows the message only; 1 shows it and reloads; 2 reloads silently; 4
                    // navigates. Any other value is only stored.
                    if (state.getInputstate() == 0) {
                        ToastUtils.showLong(mContext, state.getInputmsg());
                    } else if (state.getInputstate() == 1) {
                        ToastUtils.showLong(mContext, state.getInputmsg());
                        //提交成功后重新加载数据
                        initLoad();
                    } else if (state.getInputstate() == 2) {
                        //用户确认后重新加载数据
                        initLoad();
                    } else if (state.getInputstate() == 4) {
                        //进入其他页面
                        if (!"answerdefault".equalsIgnoreCase(regsiterQuery.getResult().getUrlpageid())) {
                            // For state 4, a page id of "answerdefault" in any letter case closes
                            // this screen instead. Any other page id is turned into an intent by
                            // getStartIntent, and a null intent leaves the user here.
                            Intent intent = HappyChildApplication.getStartIntent(mContext
                                    , regsiterQuery.getResult().getUrlpageid()
                                    , regsiterQuery.getResult().getUrlpkid()
                                    , regsiterQuery.getResult().getUrl(), "");
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }
        });
    }

    //按当前选择的学校、班级、学生和日期进行验证
    public void requestVerify() {
        // Verifies the current school, class, test, student and date; if any of the four tags is
        // missing, no request is made.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginClassList tag1 = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem tag2 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            DTteacherLoad.DTteacherLoadTestList tag3 = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
            DTteacherLoad.DTteacherLoadStudentList tag4 = (DTteacherLoad.DTteacherLoadStudentList) tv_student.getTag();
            String inputDate = tv_date.getText().toString();
            if (tag1 != null && tag2 != null && tag3 != null && tag4 != null) {
                dtVerify(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken()
                        , tag3.getTestid()
                        , tag3.getTestname()
                        , tag1.getSchoolid()
                        , tag2.getClassid(), tag4.getUserid()
                        , tag4.getUsername()
                        , inputDate);
            }
        }
    }

    /**
     * 当点击切换学生/日期时,要先进行验证,标识用户是否有权限修改,否则提示信息,且不加载信息
     *
     * @param token
     * @param testid
     * @param testname
     * @param schoolid
     * @param classid
     * @param userid
     * @param username
     * @param inputdt
     */
    private void dtVerify(String token
            , String testid
            , String testname
            , String schoolid
            , String classid
            , String userid
            , String username
            , String inputdt) {
        // Sends the DTteacherverify operation with the same device fields as the other calls.
        RxNet.request(mContext, RxNet.registerApiService(API.class).dTteacherverify("DTteacherverify", token, testid, testname, schoolid, classid, userid, username, inputdt
                , "android", HappyChildApplication.getOSVersion()
                , HappyChildApplication.getDeviceId(mContext)
                , DensityUtils.getWidthRate(mContext, 1) + ""
                , DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<DTteacherverify>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(DTteacherverify regsiterQuery) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(regsiterQuery.getRet_code(), regsiterQuery.getErr_msg())) {
                    DTteacherverify.DTteacherverifyInputStateList state = regsiterQuery.getResult().getInputstatelist().get(0);
                    //为了通用一个ListAdapter,重新创建一个dodtteachersaveList,实际上有用的只有inputstate和inputmsg,
                    Dodtteachersave.DodtteachersaveInputStateList stateList = new Dodtteachersave().new DodtteachersaveInputStateList();
                    // Copying into the save-state type lets the submit button apply its state-2
                    // confirmation rule to verify replies as well.
                    stateList.setInputmsg(state.getInputmsg());
                    stateList.setInputstate(state.getInputstate());
                    AnswerTeacherActivity.this.state = stateList;
                    // State 0 shows the message and hides the list and the leave button, and state
                    // 1 shows both. Any other value leaves them as initLoad left them: the list
                    // INVISIBLE and the leave button GONE.
                    if (state.getInputstate() == 0) {
                        ToastUtils.showLong(mContext, state.getInputmsg());
                        mRelativeLayout.setVisibility(View.GONE);
                        getToolbar_right_title().setVisibility(View.GONE);
                    } else if (state.getInputstate() == 1) {
                        getToolbar_right_title().setVisibility(View.VISIBLE);
                        mRelativeLayout.setVisibility(View.VISIBLE);
                    }

                    //保存数据并重新setDatas
                    if (adapter != null) {
                        // Clearing every answer choice before rebuilding gives each newly picked
                        // student or date a blank sheet. Participant choices in inList are not
                        // cleared here, and the same question and participant lists move into the
                        // new adapter.
                        adapter.reset();
                        List<DTteacherLoad.DTteacherLoadQuesitionList> datas = adapter.getDatas();
                        List<DTteacherLoad.DTteacherLoadInList> inList = adapter.getInList();
                        adapter = new AnswerQuestionListAdapter(mContext);
                        adapter.setDatas(datas, inList);
                        mEmptyLayout.getListView().setAdapter(adapter);
                    }
                }
            }
        });
    }


    //初始化数据
    public void initLoad() {
        // Hides the list (INVISIBLE keeps its space) and the leave button before loading, and both
        // stay hidden until a verify reply with state 1. A request is sent only when school and
        // class tags exist.
        mRelativeLayout.setVisibility(View.INVISIBLE);
        getToolbar_right_title().setVisibility(View.GONE);
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginClassList tag1 = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem tag2 = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            DTteacherLoad.DTteacherLoadTestList tag3 = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
            // The answer-type tag is set by initData only when urlpkid was passed, and by a
            // successful dtLoad reply afterwards; without it the server's first test is asked for.
            if (tag1 != null && tag2 != null) {
                dtLoad(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken()
                        , tag1.getSchoolid()
                        , tag2.getClassid(),
                        tag3 == null ? "" : tag3.getTestid());
            }
        }
    }

    /**
     * Requests the tests, students, questions and participants for the chosen school and class,
     * and rebuilds every selector and the question list from the reply.
     */
    private void dtLoad(String token, String schoolid, String classid, String testid) {
        RxNet.request(mContext, RxNet.registerApiService(API.class).dtTeacherLoad("DTteacherLoad", token, schoolid, classid, testid, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + "")
                , new Subscriber<DTteacherLoad>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onNext(DTteacherLoad regsiterQuery) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(regsiterQuery.getRet_code(), regsiterQuery.getErr_msg())) {
                            // Selects the returned test whose id matches the current tag, and
                            // otherwise the first one. For example, if the tagged id is the third
                            // entry, index 2 is used; with no tag or no match, index 0 is used.
                            DTteacherLoad.DTteacherLoadTestList testList = (DTteacherLoad.DTteacherLoadTestList) tv_answerType.getTag();
                            int currentTestPosition = 0;
                            for (int i = 0; i < regsiterQuery.getResult().getTestlist().size(); i++) {
                                if (testList != null && testList.getTestid().equals(regsiterQuery.getResult().getTestlist().get(i).getTestid())) {
                                    currentTestPosition = i;
                                    break;
                                }
                            }
                            testList = regsiterQuery.getResult().getTestlist().get(currentTestPosition);
                            tv_answerType.setTag(testList);
                            tv_answerType.setText(testList.getTestname());
                            // contents_warn is set before the new adapter is made, because that
                            // adapter reads the field on every count and row-type call.
                            setTitle(testList.getTesttitle());
                            AnswerTeacherActivity.this.contents_warn = testList.getContents();
                            // A first input state of 0 only shows its message; this reply does not
                            // update the state field.
                            if (regsiterQuery.getResult().getInputstatelist().get(0).getInputstate() == 0) {
                                ToastUtils.showLong(mContext, regsiterQuery.getResult().getInputstatelist().get(0).getInputmsg());
                            }

                            //答题类型选择显示与隐藏
                            testIdAdapter = new DTTestIdAdapter(mContext);
                            // A fresh test adapter is made on each load, and the test selector is
                            // shown only when more than one test is offered.
                            testIdAdapter.setDatas(regsiterQuery.getResult().getTestlist());
                            if (regsiterQuery.getResult().getTestlist().size() > 1) {
                                select_answerType.setVisibility(View.VISIBLE);
                            } else {
                                select_answerType.setVisibility(View.GONE);
                            }
                            // Students are replaced on every load. With zero students, tv_student
                            // keeps whatever text and tag it had before.
                            studentAdapter = new DTStudentAdapter(mContext);
                            studentAdapter.setDatas(regsiterQuery.getResult().getStudentlist());
                            if (regsiterQuery.getResult().getStudentlist().size() > 1) {
                                //选择学生
                                DTteacherLoad.DTteacherLoadStudentList studentList = new DTteacherLoad().new DTteacherLoadStudentList();
                                // With several students, a placeholder is put at index 0 of the
                                // reply's list and shown, so an explicit pick is needed before any
                                // verify. With exactly one student, that student is chosen and
                                // verified at once.
                                studentList.setUsername("请选择学生");
                                regsiterQuery.getResult().getStudentlist().add(0, studentList);
                                tv_student.setTag(studentList);
                                tv_student.setText(studentList.getUsername());
                            } else if (regsiterQuery.getResult().getStudentlist().size() == 1) {
                                tv_student.setTag(regsiterQuery.getResult().getStudentlist().get(0));
                                tv_student.setText(regsiterQuery.getResult().getStudentlist().get(0).getUsername());
                                requestVerify();
                            }
                            //处理题目列表
                            List<DTteacherLoad.DTteacherLoadQuesitionList> quesitionlist = regsiterQuery.getResult().getQuestionlist();
                            // The extra option is added only when there are more than one
                            // question, so a single-question sheet gets none. The added option has
                            // no answer id, so getBodyInfo counts it as answered but writes no id
                            // for it.
                            if (quesitionlist != null && quesitionlist.size() > 1) {//每道题进行处理,在末尾添加[不作答]
                                for (int j = 0; j < quesitionlist.size(); j++) {
                                    if (quesitionlist.get(j).getIsreply() == 0) {//判断为非必填的时候
                                        DTteacherLoad.DTteacherLoadAnswerList list = new DTteacherLoad().new DTteacherLoadAnswerList();
                                        list.setAnswertitle("不作答");
                                        quesitionlist.get(j).getAnswerslist().add(list);
                                    }
                                }
                            }
                            // The new adapter is attached, but the list stays hidden until a
                            // verify reply with state 1.
                            adapter = new AnswerQuestionListAdapter(mContext);
                            adapter.setDatas(regsiterQuery.getResult().getQuestionlist(), regsiterQuery.getResult().getInlist());
                            mEmptyLayout.getListView().setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Participant checkboxes in the footer row. Each choice is stored in the shared inList
     * objects, so choices survive when getView builds a new adapter for the footer on each bind.
     */
    public class InListAdapter extends RecyclerView.Adapter<InListViewHolder> {
        private List<DTteacherLoad.DTteacherLoadInList> datas;

        public InListAdapter(List<DTteacherLoad.DTteacherLoadInList> inList) {
            this.datas = inList;
        }

        //获取选中的内容
        public String getInListInfo() {
            // Builds "values;suffix". For example, with values "3" and "5" chosen and "其他" not
            // chosen, the result is "3,5;"; with "其他" also chosen it is "3,5;其他内容"; with nothing
            // chosen it is ";". The "其他" entry only switches the suffix and never adds its value.
            StringBuilder stringBuilder = new StringBuilder();
            boolean isOhter = false;
            for (int i = 0; i < datas.size(); i++) {
                DTteacherLoad.DTteacherLoadInList data = datas.get(i);
                if (data.getName().equals("其他")) {
                    isOhter = data.isChoice();
                } else if (data.isChoice()) {
                    stringBuilder.append(data.getValue()).append(",");
                }
            }
            // Drops the trailing comma; the length check leaves an empty builder untouched.
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            if (isOhter) {
                stringBuilder.append(";其他内容");
            } else {
                stringBuilder.append(";");
            }

            return stringBuilder.toString();
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public void onBindViewHolder(InListViewHolder holder, int position) {
            // The click listener captures this data item and holder, and toggles both the model
            // flag and the icon's selected state.
            final DTteacherLoad.DTteacherLoadInList data = datas.get(position);
            final InListViewHolder holders = holder;

            //定义每一项的点击事件
            View.OnClickListener onclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //判断是否选中
                    if (holders.iv.isSelected()) {
                        holders.iv.setSelected(false);
                        data.setChoice(false);
                    } else {
                        data.setChoice(true);
                        holders.iv.setSelected(true);
                    }
                    // Rebinding every row from isChoice keeps the icons consistent with the data.
                    notifyDataSetChanged();
                }
            };

            holder.tv.setText(data.getName());
            holder.iv.setSelected(data.isChoice());

            //初始化点击事件
            holder.iv.setOnClickListener(onclick);
            holder.tv.setOnClickListener(onclick);
        }

        @Override
        public InListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each participant row gets the checkbox drawables, text size 14 and padding values 5
            // above and below.
            LinearLayout linearLayout = getLeftImageViewRightTextView(R.drawable.normal_icon
                    , R.drawable.checked_icon, 14.0f, 5, 5);

            InListViewHolder holder = new InListViewHolder(linearLayout);
            return holder;
        }
    }

    /**
     * Finds the icon and the label by the ids that getLeftImageViewRightTextView assigns.
     */
    public class InListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        public InListViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(0x00242463);
            tv = (TextView) itemView.findViewById(0x00242464);
        }
    }

    /**
     * Builds a row with a 16dp icon followed by single-line text. The icon's drawable comes from
     * man.getSelectDrawable given both drawable ids, and the adapters toggle the icon's selected
     * state to show a choice.
     */
    private LinearLayout getLeftImageViewRightTextView(int selectImgID, int unSelectImageID, float textSize, int paddingTop, int paddingBottom) {
        LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
        man.setPadding(linearLayout, mContext, 0, paddingTop, 6, paddingBottom);

        //创建ImageView
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(man.getSelectDrawable(mContext, selectImgID, unSelectImageID));

        LinearLayout.LayoutParams imagePrams = man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16), 0, 0, 0, 1, 0, Gravity.CENTER_VERTICAL);
        imageView.setLayoutParams(imagePrams);
        linearLayout.addView(imageView);
        imageView.setId(0x00242463);

        //创建TextView
        TextView stateTV = man.getTextView(mContext, textSize, 0xFF333333, 0, null);
        stateTV.setId(0x00242464);
        stateTV.setSingleLine();
        // Placeholder text that onBindViewHolder replaces.
        stateTV.setText("有时会");
        linearLayout.addView(stateTV);
        return linearLayout;
    }

    /**
     * Answer options for one question. getView creates a new instance on each bind, and the
     * choices live in the answer objects, so selections survive the rebinding.
     */
    public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListViewHolder> {
        /**
         * 内容答案选项RecyclerView的adapter
         */

        private List<DTteacherLoad.DTteacherLoadAnswerList> datas;
        private DTteacherLoad.DTteacherLoadQuesitionList dTteacherLoadQuesitionList;

        public AnswerListAdapter(DTteacherLoad.DTteacherLoadQuesitionList dTteacherLoadQuesitionList, List<DTteacherLoad.DTteacherLoadAnswerList> answerlist) {
            this.dTteacherLoadQuesitionList = dTteacherLoadQuesitionList;
            this.datas = answerlist;
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public void onBindViewHolder(final AnswerListViewHolder holder, final int position) {

            final DTteacherLoad.DTteacherLoadAnswerList answerlist = datas.get(position);

            // The bound position is kept on the icon and read back on click, so the listener uses
            // the row's current position.
            holder.iv.setTag(position);
            //定义每一项的点击事件
            View.OnClickListener onclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) holder.iv.getTag();
                    //判断是否选中
                    if (holder.iv.isSelected()) {
                        // In a single-choice question, tapping the selected option does nothing,
                        // so once chosen there is always exactly one choice. In a multi-choice
                        // question the option is toggled off and its icon is updated directly,
                        // without a refresh.
                        if (dTteacherLoadQuesitionList.getIsradio() != 1) {
                            holder.iv.setSelected(false);
                            answerlist.setChoice(false);
                        }
                    } else {
                        //判断是否单选
                        if (dTteacherLoadQuesitionList.getIsradio() == 1) {//单选题目,那么清除所有选项,然后选取 p 正确的选项
                            // Clears every option in this question and then selects the tapped one
                            // by its stored position.
                            for (int k = 0; k < datas.size(); k++) {
                                datas.get(k).setChoice(false);
                            }
                            datas.get(p).setChoice(true);
                        } else {
                            answerlist.setChoice(true);
                            holder.iv.setSelected(true);
                        }
                        // Refresh happens only after a new selection; the single-choice path sets
                        // no view state itself and depends on this rebind.
                        notifyDataSetChanged();
                    }
                }
            };

            holder.tv.setText(answerlist.getAnswertitle());
            holder.iv.setSelected(answerlist.isChoice());

            //初始化点击事件
            holder.iv.setOnClickListener(onclick);
            holder.tv.setOnClickListener(onclick);
        }

        @Override
        public AnswerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AnswerListViewHolder holder;
            // The drawable pair follows the question's isradio flag; since there is one adapter
            // per question, every row of an adapter looks the same.
            if (dTteacherLoadQuesitionList.getIsradio() == 1) {
                //单选图片，
                LinearLayout answerRecyclerView = getLeftImageViewRightTextView(R.drawable.answet_normal, R.drawable.answet_selected, 13.0f, 5, 5);

                holder = new AnswerListViewHolder(answerRecyclerView);
                return holder;
            } else {
                LinearLayout answerRecyclerView = getLeftImageViewRightTextView(R.drawable.normal_icon, R.drawable.checked_icon, 13.0f, 5, 5);

                holder = new AnswerListViewHolder(answerRecyclerView);
                return holder;
            }
        }
    }

    public class AnswerListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        public AnswerListViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(0x00242463);
            tv = (TextView) itemView.findViewById(0x00242464);
        }
    }


    /**
     * Rows are an optional note first, then one row per question, then the footer with
     * participants and submit. For example, 3 questions with a note give 5 rows (0 note, 1–3
     * questions, 4 footer), and without a note 4 rows (0–2 questions, 3 footer).
     */
    public class AnswerQuestionListAdapter extends BaseAdapter {
        /**
         * Row kinds returned by getItemViewType and used by getView to pick a layout.
         */
        public static final int WARN_INFO = 0;
        public static final int CONTENT = 1;
        public static final int COMMIT = 2;
        private List<DTteacherLoad.DTteacherLoadQuesitionList> datas;
        private List<DTteacherLoad.DTteacherLoadInList> inList;

        public List<DTteacherLoad.DTteacherLoadQuesitionList> getDatas() {
            return datas;
        }

        public List<DTteacherLoad.DTteacherLoadInList> getInList() {
            return inList;
        }

        //拼接提交给服务器的答案数据: 题目id,答案id,答案id;题目id,答案id ... 必答题未作答时提示并返回null
        public String getBodyInfo() {
            // For example, question "10" with answers "a1" and "a3" chosen and question "11" with
            // "b2" chosen gives "10,a1,a3;11,b2". With no data it returns null, which commit
            // treats as nothing to send.
            if (datas == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            List<Integer> isCommitList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                DTteacherLoad.DTteacherLoadQuesitionList list = datas.get(i);
                StringBuilder stringBuilder = new StringBuilder();
                boolean isChoice = false;
                // A chosen option without an id, such as the added "不作答", marks the question as
                // answered but contributes no id. A question with no ids contributes no segment.
                for (int j = 0; j < list.getAnswerslist().size(); j++) {
                    DTteacherLoad.DTteacherLoadAnswerList answerList = list.getAnswerslist().get(j);
                    if (answerList.isChoice()) {
                        isChoice = true;
                        if (!TextUtils.isEmpty(answerList.getAnswerid())) {
                            stringBuilder.append(answerList.getAnswerid()).append(",");
                        }
                    }
                }
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    if (stringBuilder.length() > 1) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    // Segments are joined with ";", with no separator added after the last
                    // question.
                    if (i == datas.size() - 1) {
                        builder.append(list.getQuestionid()).append(",").append(stringBuilder.toString());
                    } else {
                        builder.append(list.getQuestionid()).append(",").append(stringBuilder.toString()).append(";");
                    }
                }
                System.out.println(builder.toString() + "---test bodyinfo");
                // Required questions (isreply 1) that have no choice are collected with 1-based
                // numbers. For example, if questions 2 and 5 are unanswered, the toast lists "2、5"
                // and null is returned, which blocks the submit.
                if (list.getIsreply() == 1 && !isChoice) {
                    isCommitList.add(i + 1);
                }
            }
            if (isCommitList.size() > 0) {
                StringBuilder builder1 = new StringBuilder();
                for (int i = 0; i < isCommitList.size(); i++) {
                    if(i == isCommitList.size() - 1){
                        builder1.append(isCommitList.get(i));
                    }else {
                        builder1.append(isCommitList.get(i)).append("、");
                    }
                }
                ToastUtils.showLong(mContext, "第" + builder1.toString() + "为必答题，请先进行答题！");
                return null;
            }
            return builder.toString();
        }

        /**
         * Clears every answer choice in place and redraws; participant choices are untouched.
         */
        public void reset() {
            if (datas == null) {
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
         * Stores the lists by reference without notifying. Callers set this adapter on the
         * ListView right afterwards, which draws it.
         */
        public void setDatas(List<DTteacherLoad.DTteacherLoadQuesitionList> datas, List<DTteacherLoad.DTteacherLoadInList> inList) {
            this.datas = datas;
            this.inList = inList;
        }

        public AnswerQuestionListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // With no question data there are zero rows, so no footer or submit button appears
            // either.
            if (datas == null) {
                return 0;
            } else {
                if (TextUtils.isEmpty(contents_warn)) {
                    return datas.size() + 1;
                } else {
                    return datas.size() + 2;
                }
            }
        }

        @Override
        public DTteacherLoad.DTteacherLoadQuesitionList getItem(int position) {
            // With a note, the note and footer positions return null and question rows map to
            // datas at position - 1. Without a note, positions map to datas directly.
            if (TextUtils.isEmpty(contents_warn)) {
                return datas.get(position);
            } else {
                if (position == 0 || position == getCount() - 1) {
                    return null;
                }
                return datas.get(position - 1);
            }
        }

        /**
         * 列表项类型: 说明、题目、底部提交
         *
         * @param position
         * @return
         */
        @Override
        public int getItemViewType(int position) {
            // For example, with a note and 3 questions, position 0 is WARN_INFO, 1–3 are CONTENT
            // and 4 is COMMIT.
            if (TextUtils.isEmpty(contents_warn)) {
                if (position == getCount() - 1) {
                    return COMMIT;
                } else {
                    return CONTENT;
                }
            } else {
                if (position == 0) {
                    return WARN_INFO;
                } else if (position == getCount() - 1) {
                    return COMMIT;
                } else {
                    return CONTENT;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // ListView reads this count when an adapter is set, and dtLoad sets a fresh adapter
            // after updating contents_warn.
            if (TextUtils.isEmpty(contents_warn)) {
                return super.getViewTypeCount() + 2;
            } else {
                return super.getViewTypeCount() + 3;
            }
        }

        private void commit(String inListInfo) {
            // Sends isLeave "0" only when the answer string is non-empty. A null result, after the
            // required-question toast, or an empty one when nothing is chosen stops the submit.
            String bodyInfo = getBodyInfo();
            if (!TextUtils.isEmpty(bodyInfo)) {
                commitAnswerList("0", bodyInfo, inListInfo);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is built only when none is being recycled; recycled rows come back by view
            // type, so the binding below only fills in content.
            if (convertView == null) {
                if (TextUtils.isEmpty(contents_warn)) {
                    if (getItemViewType(position) == COMMIT) {
                        convertView = generateBottomLayout();

                    } else {
                        convertView = generateConvertView(mContext);
                    }
                } else {
                    if (getItemViewType(position) == WARN_INFO) {
                        convertView = generateWarnInfo(mContext);
                    } else if (getItemViewType(position) == COMMIT) {
                        convertView = generateBottomLayout();
                    } else {
                        convertView = generateConvertView(mContext);
                    }
                }
            }
            if (TextUtils.isEmpty(contents_warn)) {
                if (getItemViewType(position) == CONTENT) {
                    //无说明
                    if (datas != null) {

                        // Even question indexes get one background and odd ones the other. Without
                        // a note the index is the position itself, and the title shows position +
                        // 1, so row 0 reads "1、" followed by the question text.
                        View lin1 = convertView.findViewById(0x00242463);
                        if ((position) % 2 == 0) {
                            lin1.setBackgroundColor(0x66FFFFFF);
                        } else {
                            lin1.setBackgroundColor(0xFFEEF7F6);
                        }
                        ((TextView) convertView.findViewById(0x00242461)).setText((position + 1) + "、" + datas.get(position).getContents());
                        ((RecyclerView) convertView.findViewById(0x00242462)).setAdapter(new AnswerListAdapter(datas.get(position), datas.get(position).getAnswerslist()));
                    }
                } else if (getItemViewType(position) == COMMIT) {
                    //底部
                    RecyclerView recyclerView = (RecyclerView) convertView.findViewById(0x02424315);
                    // A new participant adapter is made over the same inList on each bind, so the
                    // choices persist in the data.
                    final InListAdapter adapter = new InListAdapter(inList);
                    recyclerView.setAdapter(adapter);

                    convertView.findViewById(0x02424316).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Submit is refused while the placeholder student is shown; the check
                            // reads the visible text.
                            if ("请选择学生".equals(tv_student.getText().toString())) {
                                ToastUtils.showShort(mContext, "请选择学生进行答题");
                                return;
                            }

                            // Any state other than 2 submits at once. State 2 with a message asks
                            // first and submits only on the confirming button. While state is
                            // null, and for state 2 without a message, the tap does nothing.
                            if (state != null && state.getInputstate() != 2) {
                                commit(adapter.getInListInfo());
                            } else if (state != null && state.getInputstate() == 2 && !TextUtils.isEmpty(state.getInputmsg())) {

                                new CustomDialog.Builder(mContext)
                                        .setTitle("温馨提示:")
                                        .setMessage(state.getInputmsg())
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                commit(adapter.getInListInfo());
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(contents_warn)) {
                    //有答题说明
                    if (getItemViewType(position) == CONTENT) {
                        // Note branch: every question index is position - 1, so the first
                        // question, at position 1, shows "1、" and gets the same background as in
                        // the no-note layout.
                        if (datas != null) {
                            View lin1 = convertView.findViewById(0x00242463);
                            if ((position - 1) % 2 == 0) {
                                lin1.setBackgroundColor(0x66FFFFFF);
                            } else {
                                lin1.setBackgroundColor(0xFFEEF7F6);
                            }
                            ((TextView) convertView.findViewById(0x00242461)).setText(position + "、" + datas.get(position - 1).getContents());
                            ((RecyclerView) convertView.findViewById(0x00242462)).setAdapter(new AnswerListAdapter(datas.get(position - 1), datas.get(position - 1).getAnswerslist()));
                        }
                    } else if (getItemViewType(position) == COMMIT) {
                        //底部
                        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(0x02424315);
                        // As in the no-note branch, a fresh participant adapter is bound over the
                        // shared inList.
                        final InListAdapter adapter = new InListAdapter(inList);
                        recyclerView.setAdapter(adapter);

                        convertView.findViewById(0x02424316).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if ("请选择学生".equals(tv_student.getText().toString())) {
                                    ToastUtils.showShort(mContext, "请选择学生进行答题");
                                    return;
                                }

                                // Same submit rules as the no-note footer: state 2 with a message
                                // needs confirmation, other states submit directly, and null does
                                // nothing.
                                if (state != null && state.getInputstate() != 2) {
                                    commit(adapter.getInListInfo());
                                } else if (state != null && state.getInputstate() == 2 && !TextUtils.isEmpty(state.getInputmsg())) {
                                    new CustomDialog.Builder(mContext)
                                            .setTitle("温馨提示:")
                                            .setMessage(state.getInputmsg())
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    commit(adapter.getInListInfo());
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();
                                }

                            }
                        });
                    }
                }

            }
            return convertView;
        }

        /**
         * Builds the note row: an icon next to the contents_warn text, followed by a divider line.
         * It is only created when contents_warn is non-empty, so the visibility check always
         * yields VISIBLE here.
         */
        private View generateWarnInfo(Context context) {
            LinearLayout mainLayout = man.getLinearLayout(context, LinearLayout.VERTICAL, 0);
            mainLayout.setLayoutParams(man.getAbsListViewLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout otherInfo = man.getLinearLayout(context, LinearLayout.HORIZONTAL, 0);
            otherInfo.setVisibility(TextUtils.isEmpty(contents_warn) ? View.GONE : View.VISIBLE);
            otherInfo.setBackgroundColor(0x66FFFFFF);
            man.setPadding(otherInfo, context, 5, 5, 0, 10);

            ImageView otherIcon = new ImageView(context);
            otherIcon.setImageResource(R.drawable.answer_warn_icn);
            otherInfo.addView(otherIcon);

            TextView otherText = man.getTextView(context, 14, 0xFF78C0E7, 0, null);
            man.setPadding(otherText, context, 5, 0, 5, 0);
            otherText.setLineSpacing(0, 1.2f);
            otherText.setText(contents_warn);
            otherInfo.addView(otherText);

            mainLayout.addView(otherInfo);

            mainLayout.addView(man.getLine(context, 0, 0, 0, 0, 0));

            return mainLayout;
        }

        /**
         * Builds a question row: the container (id 0x00242463) takes the alternating background,
         * the title (id 0x00242461) shows the numbered question, and a horizontal RecyclerView (id
         * 0x00242462) lays the answer options out in one row.
         */
        private View generateConvertView(Context context) {
            LinearLayout mainLayout = man.getLinearLayout(context, LinearLayout.VERTICAL, 0);
            mainLayout.setId(0x00242463);
            man.setPadding(mainLayout, context, 5, 5, 0, 10);

            TextView title = man.getTextView(context, 14, 0xFF333333, 0,
                    man.getLinearLayoutLayoutParams(context, -1, -2, 0, 0, 0, 0, 0, 0));
            title.setId(0x00242461);
            title.setLineSpacing(0, 1.2f);
            title.setText("1");
            mainLayout.addView(title);

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(man.getLinearLayoutLayoutParams(context, -1, -2, 0, 0, 5, 0, 0, 0));
            recyclerView.setId(0x00242462);
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mainLayout.addView(recyclerView);

            return mainLayout;
        }
    }
}
