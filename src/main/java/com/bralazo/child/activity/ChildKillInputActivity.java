/*
 * Builds, entirely in code, a screen for ticking per-student answers: school, class and date
 * pickers on top, a header with one column per question plus a select-all row, and a list of
 * students with one checkbox per column. initData preselects the first school and class from the
 * login bean and stores the chosen objects as tags on tv_school and tv_class.
 * requestChildKillInput reads those tags and tv_date's text to fetch the grid, and every picker
 * change calls it again. The fetched result object is shared: the adapter's rows, the header's
 * select-all handlers and the submit encoding all read and write each item's states map, keyed by
 * column index. The toolbar's right title submits; its tag holds the fetched input state.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.ChildSkillInput;
import com.bralazo.child.domain.ChildSkillInput.ChildSkillInputInputStateList;
import com.bralazo.child.domain.ChildSkillInput.ChildSkillInputItemList;
import com.bralazo.child.domain.DoChildSkillSave;
import com.bralazo.child.domain.UserLogin.UserLoginClassList;
import com.bralazo.child.domain.UserLogin.UserLoginClassListItem;
import com.bralazo.child.domain.UserLogin.UserLoginResult;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements OnClickListener for the toolbar's back and right-title views, which getContentView
 * registers with this activity.
 */
public class ChildKillInputActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds the header rows that itemList rebuilds after each accepted fetch; row checkbox clicks
     * look up the select-all icons through it.
     */
    private LinearLayout dynamicHead;
    /**
     * Created once in getContentView and reused as the content of the popups; their item listeners
     * are attached in implListener.
     */
    private ListView mSchoolListView, mClassListView;

    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    /**
     * Each popup is built on its first tap and reused afterwards.
     */
    private CommentPopup schoolPopup, classPopup;
    private ChildKillInputAdapter adapter;
    /**
     * tv_school and tv_class carry the selected school and class objects as tags, which
     * requestChildKillInput and doChildSkillSave read; the text of tv_date is sent as the date.
     */
    private TextView tv_school, tv_class, tv_date;
    /**
     * Wraps the student list so a failed request can switch it to an error state.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * Builds a padded vertical root with the school picker row, a row holding the class and date
     * pickers, then a RelativeLayout with the header above the student list. It ends by loading
     * login data and issuing the first fetch, and both need tv_school, tv_class and tv_date to
     * exist already.
     */
    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xfffde6d6);
        setTitle("好习惯录入");
        toolbar_back.setOnClickListener(this);
        // The right title acts as the submit control; each fetch sets its tag and visibility.
        getToolbar_right_title().setOnClickListener(this);
        LinearLayout baseLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(baseLayout, mContext, 10, 10, 10, 0);
        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(Color.WHITE);
        mSchoolListView.setId(R.id.toolbar_back);

        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(Color.WHITE);
        mClassListView.setId(R.id.toolbar_back);


        LinearLayout spnnerlayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);

        View spnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        spnner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // schoolAdapter is null when the login bean had no schools, so a tap then does
                // nothing.
                if (schoolAdapter != null) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    // Sized to the full screen width minus 20 dp; the adapter is set again before
                    // every showing.
                    if (schoolPopup == null)
                        schoolPopup = new CommentPopup(ChildKillInputActivity.this, mSchoolListView, DensityUtils.getWidthRate(mContext, 1) - DensityUtils.dp2px(mContext, 20), DensityUtils.getWidthRate(mContext, 1.2f));
                    schoolPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        // getSpnner gives its label the id toolbar_back + 1, so this lookup finds the label inside
        // this spinner.
        tv_school = (TextView) spnner.findViewById(R.id.toolbar_back + 1);
        spnnerlayout.addView(spnner);
        LinearLayout spnnerlayout2 = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        spnnerlayout2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 5, 0, 0, 0));
        // The class and date spinners each take 0.3 of the screen width; the date one gets a left
        // margin of 10.
        View spnner2 = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.3f), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        tv_class = (TextView) spnner2.findViewById(R.id.toolbar_back + 1);

        spnner2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classAdapter != null) {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup == null)
                        classPopup = new CommentPopup(ChildKillInputActivity.this, mClassListView, DensityUtils.getWidthRate(mContext, 0.3f), ViewGroup.LayoutParams.WRAP_CONTENT);
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        View spnner3 = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.3f), ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, 0));
        tv_date = (TextView) spnner3.findViewById(R.id.toolbar_back + 1);
        // The current time is passed in seconds (milliseconds / 1000); later picks replace this
        // text with the string from setDate.
        tv_date.setText(FormatUtils.getFormatDate2Month(System.currentTimeMillis() / 1000));
        spnner3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at today's date, not at the date already shown.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month is incremented, treating the picker's month as zero-based like
                        // the Calendar.MONTH value the dialog was opened with.
                        setDate(year, monthOfYear + 1, dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);
                dialog.show();
            }
        });


        spnnerlayout2.addView(spnner2);
        spnnerlayout2.addView(spnner3);
        baseLayout.addView(spnnerlayout);
        baseLayout.addView(spnnerlayout2);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        // Fills the rest of the root below the picker rows, with a top margin of 5.
        relativeLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 5, 0, 0, Gravity.CENTER));
        baseLayout.addView(relativeLayout);
        dynamicHead = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        dynamicHead.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, null));
        man.setPadding(dynamicHead, mContext, 0, 5, 0, 5);
        dynamicHead.setBackgroundColor(0xfffffaf7);      //头布局背景色
        // The header needs an id so the list can be placed BELOW it through the rules map.
        dynamicHead.setId(R.id.toolbar_title);
        relativeLayout.addView(dynamicHead);
        ListView items = new ListView(mContext);
        adapter = new ChildKillInputAdapter(mContext);
        items.setAdapter(adapter);
        items.setBackgroundColor(0xfffffaf7);        //item背景色
        // Zero height plus a transparent drawable removes row dividers; rows set their own
        // alternating backgrounds.
        items.setDividerHeight(0);
        items.setDivider(new ColorDrawable(Color.TRANSPARENT));
        Map<Integer, Integer> rules = new HashMap<>();
        rules.put(dynamicHead.getId(), RelativeLayout.BELOW);
        items.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, rules));
        relativeLayout.addView(items);
        mEmptyLayout = new EmptyLayout(mContext, items);

        // initData must run first: it sets the tags that requestChildKillInput checks, and without
        // them the fetch is skipped.
        initData();
        requestChildKillInput();

        return baseLayout;
    }

    /**
     * Builds a year-month-day string, zero-padding month and day below 10: month 3 and day 7 give
     * a string ending in -03-07, month 11 and day 25 one ending in -11-25. Every date change
     * triggers a new fetch for that day.
     */
    void setDate(int year, int month, int day) {
        String date = "";
        if (month > 9)
            if (day > 9)
                date = year + "-" + month + "-" + day;
            else
                date = year + "-" + month + "-" + 0 + day;
        else {
            if (day > 9)
                date = year + "-" + 0 + month + "-" + day;
            else
                date = year + "-" + 0 + month + "-" + 0 + day;
        }
        tv_date.setText(date);
        requestChildKillInput();
    }

    /**
     * Rebuilds the header from scratch: a title row, a divider and a select-all row, each with
     * headerlist.size() + 1 equal-weight cells, the first for the student column. getView uses the
     * same widths and weights, so header and row columns line up. A null list leaves the previous
     * header in place.
     */
    private void itemList(LinearLayout root, final List<ChildSkillInput.ChildSkillInputHeadList> headerlist) {
        if (headerlist == null)
            return;
        root.removeAllViews();

        LinearLayout item2 = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        item2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        // Cell 0 is the student label; cell i for i of 1 or more shows question i - 1.
        for (int i = 0; i < headerlist.size() + 1; i++) {
            LinearLayout headNameLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
            // Zero width with weight 1 gives every cell an equal share; only the first cell gets a
            // left margin of 5.
            headNameLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, i == 0 ? 5 : 0, 0, 0, 0, 0));
            TextView tv = man.getTextView(mContext, 14, 0xff333333, 0, man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, i == 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
            tv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            if (i == 0)
                tv.setText(processText("学生"));
            else {
                tv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                // processText splits the question name over two lines.
                tv.setText(processText(headerlist.get(i - 1).getQuestionname()));
            }
            headNameLayout.addView(tv);
            item2.addView(headNameLayout);
        }
        root.addView(item2);
        root.addView(man.getLine(mContext, 0, 0, 6, 0, 3));
        final LinearLayout all_choice = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        man.setPadding(all_choice, mContext, 0, 5, 0, 5);
        // This id lets the row click handlers find the select-all row inside dynamicHead.
        all_choice.setId(R.id.phone_number);
        all_choice.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        for (int i = 0; i < headerlist.size() + 1; i++) {
            LinearLayout headNameLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.CENTER_VERTICAL);
            headNameLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, i == 0 ? 5 : 0, 0, 0, 0, 0));
            headNameLayout.setId(R.id.phone_number + 1);
            man.setPadding(headNameLayout, mContext, 0, 0, 0, 0);
            if (i == 0) {
                TextView tv = man.getTextView(mContext, 14, 0, 0, man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, i == 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL));
                tv.setGravity(Gravity.BOTTOM);
                // Ids in this row run from toolbar_back for the label to toolbar_back + n for the
                // last question's icon, so zero-based column c maps to toolbar_back + c + 1.
                tv.setId(R.id.toolbar_back + i);
                tv.setText("全选");
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                headNameLayout.addView(tv);
            } else {
                ImageView iv = new ImageView(mContext);
                // The tag is the zero-based column index, the same key used in each item's states
                // map.
                iv.setTag(i - 1);
                iv.setId(R.id.toolbar_back + i);
                iv.setImageDrawable(man.getSelectDrawable(mContext, R.drawable.normal_icon, R.drawable.checked_icon));
                iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16), 0, 0, 2, 0, 0, Gravity.CENTER_HORIZONTAL));
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unselecting only clears this column for every student. Selecting
                        // enforces that the last column excludes the others, for all students at
                        // once: the last column clears every other column, any other column clears
                        // the last one.
                        int tag = (int) v.getTag();
                        if (v.isSelected()) {
                            v.setSelected(false);
                            changeState(tag, false);
                        } else {
                            if (tag == headerlist.size() - 1) {
                                // With n columns this clears states 0 to n-1 and views
                                // toolbar_back to toolbar_back + n - 1, that is the label and
                                // columns 0 to n-2; for n = 3 keys 0, 1, 2 and the label and
                                // columns 0 and 1 are cleared, then the last icon is selected
                                // again below.
                                for (int i = 0; i < headerlist.size(); i++) {
                                    all_choice.findViewById(R.id.toolbar_back + i).setSelected(false);
                                    changeState(i, false);
                                }
                            } else {
                                // toolbar_back + headerlist.size() is the last column's icon.
                                all_choice.findViewById(R.id.toolbar_back + headerlist.size()).setSelected(false);
                                changeState(headerlist.size() - 1, false);
                            }
                            v.setSelected(true);
                            changeState(tag, true);

                        }
                        // Rows read states only when rebuilt, so the list is refreshed to show the
                        // change.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    // Writes the same value under one column key into the states map of every
                    // student in the adapter's current result.
                    private void changeState(int index, boolean isSelect) {
                        if (adapter != null) {
                            ChildSkillInput.ChildSkillInputResult datas = adapter.getDatas();
                            for (int i = 0; i < datas.getItemlist().size(); i++)
                                datas.getItemlist().get(i).getStates().put(index, isSelect);
                        }
                    }
                });
                headNameLayout.addView(iv);
            }
            all_choice.addView(headNameLayout);
        }
        root.addView(all_choice);


    }

    // Puts a line break after the first two characters of a header title
    private String processText(String chinese) {
        // Titles of two characters or fewer get a leading newline so every title takes two lines
        // and, with bottom gravity, they line up: abcd becomes ab, newline, cd, while ab becomes a
        // newline then ab.
        if (chinese.length() <= 2)
            return "\n" + chinese;
        else
            return chinese.substring(0, 2).concat("\n") + chinese.substring(2);
    }

    /**
     * Reads the schools from the login bean held by HappyChildApplication and preselects the first
     * school and its first class, writing names to the labels and objects to their tags. When a
     * list is empty its adapter is set to null, which makes that spinner ignore taps, and a short
     * toast is shown. Without a login bean nothing is set, so the fetch is skipped.
     */
    private void initData() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);
            UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            if (result != null && result.getSchoollist() != null && result.getSchoollist().size() > 0) {
                schoolAdapter.setDatas(result.getSchoollist());
                tv_school.setText(result.getSchoollist().get(0).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(0));
                if (result.getSchoollist().get(0).getClasslist() != null && result.getSchoollist().get(0).getClasslist().size() > 0) {
                    classAdapter.setDatas(result.getSchoollist().get(0).getClasslist());
                    tv_class.setText(result.getSchoollist().get(0).getClasslist().get(0).getClassname());
                    tv_class.setTag(result.getSchoollist().get(0).getClasslist().get(0));
                } else {
                    classAdapter = null;
                    ToastUtils.showShort(mContext, "班级为空");
                }
            } else {
                schoolAdapter = null;
                ToastUtils.showShort(mContext, "学校为空");
            }
        }
    }

    /**
     * Builds a picker-like box: a RelativeLayout with a gradient background holding a single-line
     * label with id toolbar_back + 1 and a down-arrow image pinned to the right edge and centered
     * vertically. Callers attach their own click handlers and find the label by that id.
     */
    private View getSpnner(String text, LinearLayout.LayoutParams layoutParams) {
        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);
        relativeLayout.setId(R.id.toolbar_back);
        relativeLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xffffb0cd));
        relativeLayout.setLayoutParams(layoutParams);
        TextView spnner = man.getTextView(mContext, 14, 0xff333333, 0, null);
        man.setPadding(spnner, mContext, 5, 5, 5, 5);
        spnner.setSingleLine(true);
        spnner.setId(R.id.toolbar_back + 1);
        spnner.setText(text);
        relativeLayout.addView(spnner);
        LinearLayout spnnerLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        spnnerLayout.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(spnnerLayout, mContext, 2, 5, 1, 5);
        spnnerLayout.setBackgroundColor(0xfffff1f7);
        RelativeLayout.LayoutParams spnnerLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spnnerLayoutLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 10);
        spnnerLayoutLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 3);
        spnnerLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        spnnerLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spnnerLayout.setLayoutParams(spnnerLayoutLayoutParams);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.spnner_down);
        spnnerLayout.addView(imageView);
        relativeLayout.addView(spnnerLayout);
        return relativeLayout;
    }

    /**
     * Back closes the screen. The right title submits only once a fetch has stored its input state
     * as the tag; state 2 first asks for confirmation with the server's message, and any other
     * state saves at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_title:
                ChildSkillInput.ChildSkillInputInputStateList result = (ChildSkillInput.ChildSkillInputInputStateList) v.getTag();
                if (result != null) {
                    // Only the button labelled as confirm, set through setNegativeButton, runs the
                    // save; the other one just dismisses.
                    if (result.getInputstate() == 2) {
                        new CustomDialog.Builder(mContext)
                                .setTitle("好习惯提交")
                                .setMessage(result.getInputmsg())
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doChildSkillSave();
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        doChildSkillSave();
                    }
                }
                break;
        }
    }

    // Selecting the last column clears all others; selecting any other column clears the last one
    private void updateStatesForPosition(ChildSkillInput.ChildSkillInputItemList itemInfo, int position) {
        // The last column is states.size() - 1. With four columns, position 3 clears keys 0, 1 and
        // 2, and position 1 clears only key 3. The entry at position itself is left as the caller
        // set it.
        if (position == itemInfo.getStates().size() - 1) {
            for (int i = 0; i < itemInfo.getStates().size(); i++) {
                if (position != i)
                    itemInfo.getStates().put(i, false);
            }
        } else
            itemInfo.getStates().put(itemInfo.getStates().size() - 1, false);
    }

    /**
     * Requests the grid for one school, class and date, sending the token, platform, OS version,
     * device id and screen width and height rates alongside. On an accepted result the adapter
     * takes the result, each item's states are set from the header list, the header is rebuilt and
     * the first input state decides whether submitting is offered.
     */
    private void getChildKillInput(String token, String schoolID, String classID, String acitvityDate) {
        Observable<ChildSkillInput> doChildSkillInput = RxNet.registerApiService(API.class).childSkillInput("ChildSkillinput", token, schoolID, classID, acitvityDate, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + "");
        RxNet.request(mContext, doChildSkillInput, new Subscriber<ChildSkillInput>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The progress dialog is stopped on both the error and the result path.
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
            }

            @Override
            public void onNext(ChildSkillInput childSkillInput) {
                Utils.stopProgressDialog();
                // When processResult rejects the return code, nothing on screen changes.
                if (RxNet.processResult(childSkillInput.getRet_code(), childSkillInput.getErr_msg())) {
                    adapter.setDatas(childSkillInput.getResult());
                    // Runs on the same item objects the adapter now holds, so getView and
                    // getBodyInfo read these states.
                    for (int i = 0; i < childSkillInput.getResult().getItemlist().size(); i++)
                        childSkillInput.getResult().getItemlist().get(i).setStates(childSkillInput.getResult().getHeaderlist());
                    itemList(dynamicHead, childSkillInput.getResult().getHeaderlist());
                    // Only the first input state entry is used; it becomes the submit control's
                    // tag, and state 0 hides submitting and shows its message.
                    ChildSkillInputInputStateList stateList = childSkillInput.getResult().getInputstatelist().get(0);
                    getToolbar_right_title().setTag(stateList);
                    if (stateList.getInputstate() == 0) {
                        getToolbar_right_title().setVisibility(View.GONE);
                        ToastUtils.showLong(mContext, stateList.getInputmsg());
                    } else {
                        getToolbar_right_title().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Attaches the item listeners for the school and class popup lists.
     */
    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a school preselects its first class and reloads. If the school has no
                // classes, the class list and tv_class are cleared.
                UserLoginClassList item = (UserLoginClassList) parent.getItemAtPosition(position);
                if (item != null) {
                    tv_school.setText(item.getSchoolname());
                    tv_school.setTag(item);
                    if (item.getClasslist() != null && item.getClasslist().size() > 0) {
                        tv_class.setText(item.getClasslist().get(0).getClassname());
                        tv_class.setTag(item.getClasslist().get(0));
                        // initData may have nulled classAdapter when the first school had no
                        // classes, so it is recreated here.
                        if (classAdapter == null)
                            classAdapter = new ClassAdapter(mContext);
                        classAdapter.setDatas(item.getClasslist());
                    } else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (classAdapter != null)
                            classAdapter.setDatas(null);
                    }
                    // With the class tag cleared the fetch is skipped, so a school with no classes
                    // leaves the previous grid on screen.
                    requestChildKillInput();
                    if (schoolPopup != null && schoolPopup.isShowing())
                        schoolPopup.dismiss();
                }

            }

        });
        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLoginClassListItem item = (UserLoginClassListItem) parent.getItemAtPosition(position);
                if (item != null) {
                    tv_class.setText(item.getClassname());
                    tv_class.setTag(item);
                }
                requestChildKillInput();
                if (classPopup != null && classPopup.isShowing())
                    classPopup.dismiss();
            }

        });
        mEmptyLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Fetches only when both a school and a class object are stored as tags; the token comes from
     * the first userinfo entry of the login result. Clearing the submit tag first makes submit
     * taps do nothing until a new response arrives.
     */
    private void requestChildKillInput() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLoginClassList tag = (UserLoginClassList) tv_school.getTag();
            UserLoginClassListItem tag2 = (UserLoginClassListItem) tv_class.getTag();
            if (tag != null && tag2 != null) {
                getToolbar_right_title().setTag(null);
                getChildKillInput(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), tag.getSchoolid(), tag2.getClassid(), tv_date.getText().toString());
            }
        }
    }

    /**
     * Sends the same school, class and date as the fetch, plus the adapter's question ids and
     * encoded states.
     */
    private void doChildSkillSave() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLoginClassList tag = (UserLoginClassList) tv_school.getTag();
            UserLoginClassListItem tag2 = (UserLoginClassListItem) tv_class.getTag();
            if (tag != null && tag2 != null && adapter != null) {
                commitChildSkillSave(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), tag.getSchoolid(), tag2.getClassid(), tv_date.getText().toString(), adapter.getHeadId(), adapter.getBodyInfo());
            }
        }
    }

    /**
     * Posts the save and, when processResult accepts the answer, toasts the server's result text.
     * A refetch follows either way so grid and submit state come from the server; a request error
     * instead shows the error layout.
     */
    private void commitChildSkillSave(String token, String schoolID, String classID, String acitvityDate, String questionids, String inputstate) {
        Observable<DoChildSkillSave> doChildSkillsave = RxNet.registerApiService(API.class).doChildSkillSave("DochildSkillsave", token, schoolID, classID, acitvityDate, questionids, inputstate, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + "");

        RxNet.request(mContext, doChildSkillsave, new Subscriber<DoChildSkillSave>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
            }

            @Override
            public void onNext(DoChildSkillSave doChildSkillSave) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(doChildSkillSave.getRet_code(), doChildSkillSave.getErr_msg()))
                    ToastUtils.showShort(mContext, doChildSkillSave.getResult().getChildSkillsaveresult());
                requestChildKillInput();
            }
        });
    }

    /**
     * Adapter over one fetched result, one row per item in its item list. It also encodes the
     * result for submission and handles row checkbox taps, keeping the select-all icons in
     * dynamicHead in step with the rows.
     */
    public class ChildKillInputAdapter extends BaseAdapter {

        /**
         * The result from the last accepted fetch; the header handlers change its items' states in
         * place.
         */
        private ChildSkillInput.ChildSkillInputResult datas;

        public ChildKillInputAdapter(Context context) {
            super(context);
        }

        /**
         * Encodes each student as userid followed by one 0 or 1 per column for keys 0 up to size -
         * 1, comma separated, students joined by semicolons with no trailing separator. Ids 7 and
         * 9 with states true,false,false and false,false,true give 7,1,0,0;9,0,0,1. Returns null
         * with no data or no students.
         */
        public String getBodyInfo() {
            if (datas != null && datas.getItemlist().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < datas.getItemlist().size(); i++) {
                    sb.append(datas.getItemlist().get(i).getUserid()).append(",");
                    for (int j = 0; j < datas.getItemlist().get(i).getStates().size(); j++) {
                        boolean state = datas.getItemlist().get(i).getStates().get(j);
                        if (j != datas.getItemlist().get(i).getStates().size() - 1)
                            if (state)
                                sb.append("1").append(",");
                            else
                                sb.append("0").append(",");
                        else if (state)
                            sb.append("1");
                        else
                            sb.append("0");
                    }
                    if (i != datas.getItemlist().size() - 1)
                        sb.append(";");
                }
                return sb.toString();
            }
            return null;
        }

        /**
         * Joins the header's question ids with commas in column order, so 11, 12, 13 give
         * 11,12,13, matching the column order of getBodyInfo. Returns null when the item list is
         * empty, even if questions exist.
         */
        public String getHeadId() {
            if (datas != null && datas.getItemlist().size() > 0) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < datas.getHeaderlist().size(); i++) {
                    if (i != datas.getHeaderlist().size() - 1)
                        sb.append(datas.getHeaderlist().get(i).getQuestionid()).append(",");
                    else
                        sb.append(datas.getHeaderlist().get(i).getQuestionid());
                }
                return sb.toString();
            }
            return null;
        }

        public ChildSkillInput.ChildSkillInputResult getDatas() {
            return datas;
        }

        public void setDatas(ChildSkillInput.ChildSkillInputResult datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No data means an empty list.
            return datas == null ? 0 : datas.getItemlist().size();
        }

        @Override
        public ChildSkillInputItemList getItem(int position) {
            return datas.getItemlist().get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = generateConvertView();
            if (datas != null) {
                // generateConvertView assigns this id to the row itself, so the lookup returns the
                // row.
                LinearLayout item = (LinearLayout) convertView.findViewById(606359688);
                if (position % 2 == 0)
                    item.setBackgroundColor(0xffeff7fa);
                else
                    item.setBackgroundColor(0x9fffffff);
                item.removeAllViews();
                for (int i = 0; i < datas.getHeaderlist().size() + 1; i++) {
                    LinearLayout headNameLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.CENTER_VERTICAL);
                    headNameLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, i == 0 ? 5 : 0, 0, 0, 0, 0));
                    headNameLayout.setId(R.id.phone_number + 1);
                    man.setPadding(headNameLayout, mContext, 0, 8, 0, 8);
                    // 书写姓名，图片
                    if (i == 0) {
                        TextView tv = man.getTextView(mContext, 14, 0, 0, man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.LEFT));
                        tv.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                        tv.setId(R.id.toolbar_back + i);
                        tv.setText(datas.getItemlist().get(position).getUsername());
                        headNameLayout.addView(tv);
                        tv.setTypeface(Typeface.DEFAULT);
                    } else {

                        ImageView iv = new ImageView(mContext);
                        iv.setTag(i - 1);
                        iv.setId(R.id.toolbar_back + i);
                        iv.setImageDrawable(man.getSelectDrawable(mContext, R.drawable.normal_icon, R.drawable.checked_icon));
                        iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16), 0, 0, 2, 0, 0, Gravity.CENTER_HORIZONTAL));
                        processImageViewSelect(iv, datas.getItemlist().get(position), datas.getItemlist());
                        // The selected flag drives the selector drawable, so the icon shows the
                        // stored state for column i - 1.
                        iv.setSelected(datas.getItemlist().get(position).getStates().get(i - 1));
                        headNameLayout.addView(iv);
                    }
                    item.addView(headNameLayout);
                }
            }
            return convertView;
        }

        /**
         * Handles a tap on one row checkbox: updates that student's states, applies the
         * last-column rule through updateStatesForPosition, keeps the header's select-all icons
         * consistent, then redraws the list.
         */
        private void processImageViewSelect(ImageView iv, final ChildSkillInput.ChildSkillInputItemList itemInfo, final List<ChildSkillInputItemList> list) {
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int tag = (int) v.getTag();
                    if (v.isSelected()) {
                        v.setSelected(false);
                        itemInfo.getStates().put(tag, false);
                        // A column with any unticked student is no longer all-selected, so its
                        // header icon at toolbar_back + tag + 1 is cleared.
                        dynamicHead.findViewById(R.id.phone_number).findViewById(tag + 1 + R.id.toolbar_back).setSelected(false);
                    } else {
                        v.setSelected(true);
                        itemInfo.getStates().put(tag, true);
                        updateStatesForPosition(itemInfo, tag);
                        // Picking the last column clears every other column's header icon; picking
                        // any other clears the last column's header icon, whose id is toolbar_back
                        // + states.size().
                        if (tag == itemInfo.getStates().size() - 1) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < list.get(i).getStates().size(); j++)
                                    if (tag != j)
                                        dynamicHead.findViewById(R.id.phone_number).findViewById(j + 1 + R.id.toolbar_back).setSelected(false);
                            }
                        } else
                            dynamicHead.findViewById(R.id.phone_number).findViewById(itemInfo.getStates().size() + R.id.toolbar_back).setSelected(false);
                        // The header icon for this column is selected only if every student has it
                        // ticked: with three students all ticked in column 1 it becomes selected,
                        // and one unticked student leaves it cleared. The inner loop reads the
                        // same key each pass, so one check per student decides.
                        boolean currentItemState = true;
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < list.get(i).getStates().size(); j++) {
                                boolean state = list.get(i).getStates().get(tag);
                                if (!state) {
                                    currentItemState = false;
                                    break;
                                }
                            }
                        }
                        dynamicHead.findViewById(R.id.phone_number).findViewById(tag + 1 + R.id.toolbar_back).setSelected(currentItemState);
                    }
                    // Rebuilds all rows so exclusivity changes to this student's other checkboxes
                    // become visible.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Creates the empty horizontal row that getView fills; getView finds it again by this id.
         */
        private View generateConvertView() {
            LinearLayout item = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
            item.setLayoutParams(man.getAbsListViewLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setId(606359688);
            return item;
        }
    }
}
