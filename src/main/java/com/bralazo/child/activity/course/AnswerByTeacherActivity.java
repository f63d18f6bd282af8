/*
 * Lets a teacher pick a school, class, date and student, load that student's question sheet, and
 * save the chosen answers. After the views are built, the school list is fetched; its first school
 * and that school's first class are picked automatically, which loads the class's students.
 * Picking a student or a date fetches the questions from the endpoint chosen by the intent's type;
 * a good reply fills the list and rebuilds a footer holding the respondent grid and submit button.
 * Submit and leave both post one answer string together with the shared state set by earlier
 * callbacks: toid, uid and startTime.
 */
package com.bralazo.child.activity.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.AnswerListAdapter;
import com.bralazo.child.adapter.AnswerPersonAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.Questions;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.MyExpandGridView;
import com.bralazo.child.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教师答卷
 */
public class AnswerByTeacherActivity extends BaseActivity {
    private TitleBarView tbvTitleBar;
    private TextView tvLeaveBtn;
    private DropDownListView ddlvSchool, ddlvClass, ddlvDate, ddlvName;
    private ListView lvAnswer;
    private AnswerListAdapter answerListAdapter;
    private View footView;
    private ImageView ivSubmit;
    private TimePickerView timePickerView;
    /**
     * Last school reply, stored even when its code is not success; iniClassData reads it, so no
     * school can be picked before the first reply arrives.
     */
    private SchoolInfo schoolInfo;
    private int schoolIndex;
    private ConfirmDialog confirmDialog;//保存离开对话框
    private AnswerPersonAdapter answerPersonAdapter;
    /**
     * Test object id from the last good question reply, sent back with the saved answers.
     */
    private int toid;
    /**
     * Set when questions load, so the posted start and end times span from load to save.
     */
    private String startTime = "";
    /**
     * Id of the chosen student; empty until a name is picked, and getAnswerInfoData leaves it out
     * of the request while empty.
     */
    private String uid = "";
    /**
     * Id of the current class; empty when the chosen school has no classes.
     */
    private String csid = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_answerbyteacher_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tvLeaveBtn = (TextView) findViewById(R.id.tv_LeaveBtn, true);
        lvAnswer = (ListView) findViewById(R.id.lv_Answer, false);
        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School, false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);
        ddlvDate = (DropDownListView) findViewById(R.id.ddlv_Date, false);
        ddlvName = (DropDownListView) findViewById(R.id.ddlv_Name, false);
        // The date shown starts as today; its text is sent as the date in both the student and
        // question requests.
        String iniTime = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd");
        ddlvDate.setShowText(iniTime);

        confirmDialog = new ConfirmDialog(this);
        int Y = Integer.valueOf(DateUtils.getThisTime("yyyy"));
        // Years run from ten before the current year up to the current year; if that year is Y,
        // the picker offers Y-10 through Y.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, Y - 10, Y);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        answerListAdapter = new AnswerListAdapter(this, null);
        lvAnswer.setAdapter(answerListAdapter);

        // Called last, since its reply writes into the drop-downs found above.
        getSchoolInfoData();
    }

    /**
     * Runs on each good question load. The old footer is taken off first so the list never holds
     * two, and the respondent grid starts over with nothing chosen.
     */
    private void initFootView() {
        if (footView != null) {
            lvAnswer.removeFooterView(footView);
        }
        footView = LayoutInflater.from(this).inflate(R.layout.footview_answer_layout, null);
        ivSubmit = (ImageView) footView.findViewById(R.id.iv_Submit);
        ivSubmit.setOnClickListener(this);

        MyExpandGridView gvPerson = (MyExpandGridView) footView.findViewById(R.id.megv_List);
        List<KeyVal> lkv = new ArrayList<>();
        // One entry per string resource in AnswerPersonArr, each with value "0"; getSelStr later
        // reports what the user picked.
        for (int i = 0; i < StringConfig.AnswerPersonArr.length; i++) {
            KeyVal keyVal = new KeyVal();
            keyVal.setKey(getString(StringConfig.AnswerPersonArr[i]));
            keyVal.setVal("0");
            lkv.add(keyVal);
        }
        answerPersonAdapter = new AnswerPersonAdapter(this, lkv);
        gvPerson.setAdapter(answerPersonAdapter);
        lvAnswer.addFooterView(footView);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int i, int id, String Text) {
                // A new school reloads the class list and, through it, the student list.
                iniClassData(i);
            }
        });
        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int i, int id, String Text) {
                // The class id is taken from the chosen item, and students are fetched for that
                // class on the date now shown.
                csid = String.valueOf(id);
                getClassStudentData();
            }
        });
        ddlvDate.setTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        ddlvName.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int i, int id, String Text) {
                // Picking a student is what triggers the question request; uid must be set before
                // getQuestion runs.
                uid = String.valueOf(id);
                getQuestion();
            }
        });
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new date reloads only the questions; the shown text is what later requests
                // send.
                String Time = DateUtils.format(date, "yyyy-MM-dd");
                ddlvDate.setShowText(Time);
                getQuestion();
            }
        });
    }

    private void getSchoolInfoData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetSchoolsInfoUrl, paramsMap, new Y_NetWorkSimpleResponse<SchoolInfo>() {
            @Override
            public void successResponse(SchoolInfo responseInfo) {
                // Kept before the code check so iniClassData can read the school list.
                schoolInfo = responseInfo;
                if (WebConfig.successCode == responseInfo.getCode()) {
                    List<KeyVal> lkv = new ArrayList<>();
                    for (int i = 0; i < responseInfo.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(responseInfo.getResult().get(i).getNsname());
                        keyVal.setId(responseInfo.getResult().get(i).getNsid());
                        lkv.add(keyVal);
                        // Only the first school is shown and has its classes loaded; an empty
                        // result leaves nothing chosen.
                        if (i == 0) {//初始化班级数据
                            ddlvSchool.setShowText(responseInfo.getResult().get(i).getNsname());
                            iniClassData(0);
                        }
                    }
                    ddlvSchool.setListData(lkv);
                } else {
                    showToast(responseInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject returnJson, int errorNo) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        }, SchoolInfo.class);
    }

    private void getQuestion() {
        // The type comes from the intent and defaults to 0; values 1 to 4 each pick one endpoint,
        // and any other value sends no request.
        int Type = getIntent().getIntExtra(StringConfig.TypeKey, 0);
        switch (Type) {
            case 1:
                getAnswerInfoData(WebConfig.AnswerQuestionUrl);
                break;
            case 2:
                getAnswerInfoData(WebConfig.StuEvaFamUrl);
                break;
            case 3:
                getAnswerInfoData(WebConfig.QuestionnaireUrl);
                break;
            case 4:
                getAnswerInfoData(WebConfig.KindergartenUrl);
                break;
        }
    }

    private void iniClassData(int index) {
        // Indexes outside the school list are ignored, leaving the class and student lists as they
        // were.
        if (index > -1 && index < schoolInfo.getResult().size()) {
            schoolIndex = index;
            // The first class of the chosen school becomes the current class. If the school has no
            // classes, csid is cleared and the student list is emptied without a request.
            if (schoolInfo.getResult().get(schoolIndex).getClassinfos().size() > 0) {
                csid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCI_ID());
                ddlvClass.setShowText(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCL_Name());
            } else {
                csid = "";
                ddlvClass.setShowText("");
                ddlvName.setListData(null);
            }
            // Students are requested only when a class exists.
            if (!csid.isEmpty()) {
                getClassStudentData();
            }
            List<KeyVal> lkv = new ArrayList<>();
            // The class drop-down is refilled from the chosen school, one item per class with its
            // name and id.
            List<SchoolInfo.ResultBean.ClassinfosBean> tempInfo = schoolInfo.getResult().get(index).getClassinfos();
            for (int i = 0; i < tempInfo.size(); i++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKey(tempInfo.get(i).getCL_Name());
                keyVal.setId(tempInfo.get(i).getCI_ID());
                lkv.add(keyVal);
            }
            ddlvClass.setListData(lkv);
        }
    }

    private void getClassStudentData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        paramsMap.put(WebConfig.CiidKey, csid);
        // The date sent is the drop-down's shown text, in yyyy-MM-dd form.
        paramsMap.put(WebConfig.CreatDateKey, ddlvDate.getShowText());
        getData(WebConfig.GetGoodhabitStudentUrl, paramsMap, new Y_NetWorkSimpleResponse<GoodHabitsStudentList>() {
            @Override
            public void successResponse(GoodHabitsStudentList responseInfo) {
                if (WebConfig.successCode == responseInfo.getCode()) {
                    List<KeyVal> lkv = new ArrayList<>();
                    for (int i = 0; i < responseInfo.getResult().getStudents().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(responseInfo.getResult().getStudents().get(i).getUsername());
                        keyVal.setId(responseInfo.getResult().getStudents().get(i).getUserid());
                        lkv.add(keyVal);
                    }
                    // The name prompt is reset with each new list; uid keeps its old value until
                    // another student is picked.
                    ddlvName.setShowText("请选择");
                    ddlvName.setListData(lkv);
                } else {
                    showToast(responseInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject returnJson, int errorNo) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        }, GoodHabitsStudentList.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_Submit://提交
                // Submit checks that every question has an answer, then that a respondent is
                // chosen, before asking for confirmation.
                if (!isAnswerRequired()) {
                    return;
                }
                if (answerPersonAdapter.getSelStr().isEmpty()) {
                    showToast(getString(R.string.msg_chooseanswerperson));
                    return;
                }
                confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each question adds its fields QT_ID, DA_ID, QT_NO, QC_ID and
                        // DA_Fraction, then ";". With QT_ID 7, QT_NO 1, QC_ID 3 and a checked
                        // answer with DA_ID 20 and score 5, the part is "7,20,1,3,5;".
                        String answer = "";
                        List<Questions.ResultBean.ListMapBean> lrs = answerListAdapter.getData();
                        // With no questions loaded, nothing is posted and the dialog stays open.
                        if (lrs == null) {
                            return;
                        }
                        for (int i = 0; i < lrs.size(); i++) {
                            boolean isCheck = false;
                            // Each checked answer adds its own five fields, so a question with two
                            // checked answers adds two sets before its ";".
                            for (int j = 0; j < lrs.get(i).getAcAnswers().size(); j++) {
                                if (lrs.get(i).getAcAnswers().get(j).isCheck()) {
                                    answer = answer + lrs.get(i).getTAcQuestions().getQT_ID() + "," + lrs.get(i).getAcAnswers().get(j).getDA_ID() + "," + lrs.get(i).getTAcQuestions().getQT_NO() + "," + lrs.get(i).getTAcQuestions().getQC_ID() + "," + lrs.get(i).getAcAnswers().get(j).getDA_Fraction();
                                    isCheck = true;
                                }
                            }
                            // A question with no checked answer gets 0 for answer id and score,
                            // e.g. "7,0,1,3,0;".
                            if (!isCheck) {
                                answer = answer + lrs.get(i).getTAcQuestions().getQT_ID() + "," + "0" + "," + lrs.get(i).getTAcQuestions().getQT_NO() + "," + lrs.get(i).getTAcQuestions().getQC_ID() + "," + "0";
                            }
                            answer = answer + ";";
                        }
                        postSaveAnswerData(answer);
                    }
                });
                confirmDialog.show();
                break;
            case R.id.tv_LeaveBtn://离开
                confirmDialog.setTvContent(getString(R.string.msg_cmleave));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving saves every question with answer id 0 and score 0, in the same
                        // format as submit.
                        String answer = "";
                        List<Questions.ResultBean.ListMapBean> lrs = answerListAdapter.getData();
                        if (lrs == null) {
                            return;
                        }
                        for (int i = 0; i < lrs.size(); i++) {
                            answer = answer + lrs.get(i).getTAcQuestions().getQT_ID() + "," + "0" + "," + lrs.get(i).getTAcQuestions().getQT_NO() + "," + lrs.get(i).getTAcQuestions().getQC_ID() + "," + "0";
                            answer = answer + ";";
                        }
                        postSaveAnswerData(answer);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * ret is the built answer string. The end time is taken at send time, and the respondent
     * choice comes from the footer grid.
     */
    private void postSaveAnswerData(String ret) {
        showNetWorkState();
        String endTime = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd HH:mm:ss");//结束时间
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.OpidKey, uid);
        params.put(WebConfig.TO_IDKey, String.valueOf(toid));
        params.put(WebConfig.StartTimeKey, startTime);
        params.put(WebConfig.EndTimeKey, endTime);
        params.put(WebConfig.AnswerKey, ret);
        params.put(WebConfig.AnswerpersonKey, answerPersonAdapter.getSelStr());
        postData(WebConfig.PostSaveAnswerUrl, params, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                // Only a good save closes the dialog and ends the activity; failure leaves the
                // screen open so the user can try again.
                dismissNetWorkState();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                showToast(msg);
                finish();
            }

            @Override
            public void failResponse(JSONObject returnJson, String msg) {
                showToast(msg);
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }

    /**
     * Stops at the first question with no checked answer and names its 1-based position; if the
     * third is empty, the message gets "3".
     */
    private boolean isAnswerRequired() {
        List<Questions.ResultBean.ListMapBean> lrs = answerListAdapter.getData();
        for (int i = 0; i < lrs.size(); i++) {
            int requiredCount = 0;
            for (int j = 0; j < lrs.get(i).getAcAnswers().size(); j++) {
                if (lrs.get(i).getAcAnswers().get(j).isCheck()) {
                    requiredCount++;
                }
            }
            if (requiredCount == 0) {
                showToast(String.format(getResources().getString(R.string.msg_requiredquestionsbypos), String.valueOf(i + 1)));
                return false;
            }
        }
        return true;
    }

    /**
     * ret is the question endpoint chosen by getQuestion. Token and date are always sent; the
     * student id is sent only once a student is picked.
     */
    private void getAnswerInfoData(String ret) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        if (uid != null && uid.length() > 0) {
            paramsMap.put(WebConfig.OpidKey, uid);
        }
        paramsMap.put(WebConfig.AnswerTimeKey, ddlvDate.getShowText());
        getData(ret, paramsMap, new Y_NetWorkSimpleResponse<Questions>() {
            @Override
            public void successResponse(Questions responseInfo) {
                if (WebConfig.successCode == responseInfo.getCode()) {
                    // A good reply shows the leave button, stores the test id and start time, sets
                    // the title, fills the list and rebuilds the footer.
                    tvLeaveBtn.setVisibility(View.VISIBLE);
                    toid = responseInfo.getResult().getTBdTestobject().getTO_ID();
                    tbvTitleBar.setTvBarTitle(responseInfo.getResult().getTBdTestobject().getApp_TO_Name());
                    startTime = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd HH:mm:ss");
                    answerListAdapter.setData(responseInfo.getResult().getListMap());
                    initFootView();
                } else {
                    // Any other code clears the list, removes the footer and hides the leave
                    // button, so nothing from an earlier sheet stays on screen.
                    tvLeaveBtn.setVisibility(View.GONE);
                    answerListAdapter.setData(null);
                    if (footView != null) {
                        lvAnswer.removeFooterView(footView);
                    }
                    showToast(responseInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject returnJson, int errorNo) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        }, Questions.class);
    }

}
