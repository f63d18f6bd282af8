/*
 * Runs a one-question-per-screen questionnaire whose source endpoint depends on an integer type in
 * the launching intent. The fetched question list is kept in memory, and each answer's checked
 * flag is the only record of the user's choice. The previous, next and submit buttons, plus a
 * one-second auto-advance after a tap, move an index through that list. The next and submit
 * buttons first check that a required question has an answer. Submitting or leaving serialises
 * every question into one semicolon-separated answer string and posts it together with the test
 * object id and the start and end times. The activity closes once the save succeeds.
 */
package com.bralazo.child.activity.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.Questions;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 答题界面
 */
public class AnswerActivity extends BaseActivity {

    private TitleBarView tbvTitleBar;
    private TextView tvLeaveBtn, tvSummary, tvQuestions;//离开按钮
    private LinearLayout llAnswerList;//答案列表
    private ImageView ivLastTopic, ivNextTopic, ivSubmit;//上一题，下一题，提交
    /**
     * Zero-based position of the question on screen; it is shown to the user as index + 1.
     */
    private int index = 0;

    /**
     * Filled only by a successful fetch; every navigation, validation and submit path reads from
     * it.
     */
    private List<Questions.ResultBean.ListMapBean> questionsList;
    private ConfirmDialog confirmDialog;
    /**
     * Set when the questions arrive and sent back with the answers, so the saved duration runs
     * from load to submit.
     */
    private String startTime = "";
    /**
     * Test object id taken from the fetched result and echoed back in the save request.
     */
    private int toid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_answer_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);

        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tvLeaveBtn = (TextView) findViewById(R.id.tv_LeaveBtn, true);
        tvSummary = (TextView) findViewById(R.id.tv_Summary, false);
        tvQuestions = (TextView) findViewById(R.id.tv_Questions, false);
        llAnswerList = (LinearLayout) findViewById(R.id.ll_AnswerList, false);
        ivLastTopic = (ImageView) findViewById(R.id.iv_LastTopic, true);
        ivNextTopic = (ImageView) findViewById(R.id.iv_NextTopic, true);
        ivSubmit = (ImageView) findViewById(R.id.iv_Submit, true);

        // One dialog instance is reused for both the submit and the leave confirmations; each
        // click resets its text and buttons.
        confirmDialog = new ConfirmDialog(this);

        getQuestion();
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    /**
     * Type 1 is answering, 2 is student evaluation, 3 is a survey and 4 is an overall kindergarten
     * evaluation; any other value, including the default 0, sends no request.
     */
    private void getQuestion() {
        int type = getIntent().getIntExtra(StringConfig.TypeKey, 0);
        switch (type) {
            case 1:
                getAnswerInfoData(WebConfig.AnswerQuestionUrl);//答题
                break;
            case 2:
                getAnswerInfoData(WebConfig.StuEvaFamUrl);//学生评价
                break;
            case 3:
                getAnswerInfoData(WebConfig.QuestionnaireUrl);//调查问卷
                break;
            case 4:
                getAnswerInfoData(WebConfig.KindergartenUrl);//幼儿园整体评价
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_LastTopic:
                // Going back needs no answer check and stops at the first question.
                if (index > 0) {
                    index--;
                    loadQuestionList();
                }
                break;
            case R.id.iv_NextTopic:
                loadNextQuestions();
                break;
            case R.id.iv_Submit://提交
                // Only the current question is checked before the confirmation appears.
                if (!isAnswerRequired()) {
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
                        // Builds one "QT_ID,DA_ID,QT_NO,QC_ID,DA_Fraction;" entry per question;
                        // for example answer 21 worth 5 points on question 7, number 3, category 2
                        // gives "7,21,3,2,5;".
                        String answer = "";
                        for (int i = 0; i < questionsList.size(); i++) {
                            boolean isCheck = false;
                            for (int j = 0; j < questionsList.get(i).getAcAnswers().size(); j++) {
                                if (questionsList.get(i).getAcAnswers().get(j).isCheck()) {
                                    answer += questionsList.get(i).getTAcQuestions().getQT_ID() + "," +
                                            questionsList.get(i).getAcAnswers().get(j).getDA_ID() + "," +
                                            questionsList.get(i).getTAcQuestions().getQT_NO() + "," +
                                            questionsList.get(i).getTAcQuestions().getQC_ID() + "," +
                                            questionsList.get(i).getAcAnswers().get(j).getDA_Fraction();
                                    isCheck = true;
                                }
                            }
                            // An unanswered question still gets an entry, with 0 in both the
                            // answer id and the score.
                            if (!isCheck) {
                                answer += questionsList.get(i).getTAcQuestions().getQT_ID() + "," +
                                        0 + "," +
                                        questionsList.get(i).getTAcQuestions().getQT_NO() + "," +
                                        questionsList.get(i).getTAcQuestions().getQC_ID() + "," +
                                        0;
                            }
                            answer += ";";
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
                        // Leaving sends every question with answer id 0 and score 0, whatever the
                        // user had checked.
                        String answer = "";
                        for (int i = 0; i < questionsList.size(); i++) {
                            answer += questionsList.get(i).getTAcQuestions().getQT_ID() + "," +
                                    0 + "," +
                                    questionsList.get(i).getTAcQuestions().getQT_NO() + "," +
                                    questionsList.get(i).getTAcQuestions().getQC_ID() + "," +
                                    0;
                            answer += ";";
                        }
                        postSaveAnswerData(answer);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * 保存答案
     */
    private void postSaveAnswerData(String answer) {
        showNetWorkState();
        // The end time uses the same pattern as the start time, so the server receives both in one
        // format.
        String endTime = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd HH:mm:ss");
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.TO_IDKey, String.valueOf(toid));
        map.put(WebConfig.StartTimeKey, startTime);
        map.put(WebConfig.EndTimeKey, endTime);
        map.put(WebConfig.AnswerKey, answer);
        postData(WebConfig.PostSaveAnswerUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String response) {
                dismissNetWorkState();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // The raw reply text is shown as the toast, and the screen closes only on this
                // success path.
                showToast(response);
                finish();
            }

            @Override
            public void failResponse(JSONObject jo, String responseStr) {
                showToast(responseStr);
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
     * 加载当前问题
     */
    private void loadQuestionList() {
        // The first question hides "previous", and hides "submit" unless it is the only question.
        // Questions in between show only "previous" and "next".
        if (index == 0) {
            ivLastTopic.setVisibility(View.GONE);
            ivNextTopic.setVisibility(questionsList.isEmpty() ? View.GONE : View.VISIBLE);
            ivSubmit.setVisibility(questionsList.size() == 1 ? View.VISIBLE : View.GONE);
        } else if (index == questionsList.size() - 1) {
            ivLastTopic.setVisibility(View.VISIBLE);
            ivNextTopic.setVisibility(View.VISIBLE);
            ivSubmit.setVisibility(View.VISIBLE);
        } else {
            ivLastTopic.setVisibility(View.VISIBLE);
            ivNextTopic.setVisibility(View.VISIBLE);
            ivSubmit.setVisibility(View.GONE);
        }
        // When the list is empty nothing is drawn, and only the button visibility above changes.
        if (index < questionsList.size()) {
            tvQuestions.setText((index + 1) + "、" + questionsList.get(index).getTAcQuestions().getQT_Text());

            // The answer rows are rebuilt from the model each time, so the radio icons always
            // match the checked flags.
            llAnswerList.removeAllViews();
            for (int i = 0; i < questionsList.get(index).getAcAnswers().size(); i++) {
                //加载答案
                View answerView = LayoutInflater.from(this).inflate(R.layout.item_answer_layout, null);
                LinearLayout llAnswerItem = (LinearLayout) answerView.findViewById(R.id.ll_AnswerItem);
                ImageView ivCheckState = (ImageView) answerView.findViewById(R.id.iv_CheckState);
                TextView tvAnswerTitle = (TextView) answerView.findViewById(R.id.tv_AnswerTitle);

                if (questionsList.get(index).getAcAnswers().get(i).isCheck()) {
                    ivCheckState.setImageResource(R.mipmap.radio_sel);
                } else {
                    ivCheckState.setImageResource(R.mipmap.radio_unsel);
                }
                tvAnswerTitle.setText(questionsList.get(index).getAcAnswers().get(i).getDA_Text());
                final int finalI = i;
                llAnswerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ImageView) view.findViewById(R.id.iv_CheckState)).setImageResource(R.mipmap.radio_sel);
                        // Clearing every flag before setting one keeps exactly one answer checked,
                        // which the submit serialiser relies on.
                        for (int i = 0; i < questionsList.get(index).getAcAnswers().size(); i++) {
                            questionsList.get(index).getAcAnswers().get(i).setCheck(false);
                        }
                        questionsList.get(index).getAcAnswers().get(finalI).setCheck(true);
                        // The index at tap time is captured so the delayed step is skipped when
                        // the user has already moved to another question in that second.
                        final int tapIndex = index;
                        view.postDelayed(new Runnable() {//刷新数据
                            @Override
                            public void run() {
                                if (index == tapIndex) {
                                    // On the last question the index does not advance, so this
                                    // only redraws the same question with its new selection.
                                    loadNextQuestions();
                                }
                            }
                        }, 1000);
                    }
                });
                llAnswerList.addView(answerView);
            }
        }
    }

    /**
     * Returns false and shows a toast when the current question is required but has no checked
     * answer; questions that are not required always pass.
     */
    private boolean isAnswerRequired() {
        if (questionsList.get(index).getTAcQuestions().isQT_isReply()) {//必答题
            int requiredNum = 0;
            for (int i = 0; i < questionsList.get(index).getAcAnswers().size(); i++) {
                if (questionsList.get(index).getAcAnswers().get(i).isCheck()) {
                    requiredNum++;
                }
            }
            if (requiredNum == 0) {//你有必答题没有回答
                showToast(getString(R.string.msg_requiredquestions));
                return false;
            }
        }
        return true;
    }

    private void loadNextQuestions() {
        if (!isAnswerRequired()) {
            return;
        }
        // The index stops at the last question, so pressing next there only re-checks the answer
        // and redraws.
        if (index + 1 < questionsList.size()) {
            index++;
        }
        loadQuestionList();
    }

    /**
     * 获取答题信息
     */
    private void getAnswerInfoData(String url) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The query sends only the date, while the start time stored later includes the time of
        // day.
        String timestamp = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd");
        map.put(WebConfig.AnswerTimeKey, timestamp);
        getData(url, map, new Y_NetWorkSimpleResponse<Questions>() {
            @Override
            public void successResponse(Questions response) {
                dismissNetWorkState();
                if (WebConfig.successCode == response.getCode()) {
                    // The leave button stays hidden until questions have loaded, because its
                    // handler reads the question list.
                    tvLeaveBtn.setVisibility(View.VISIBLE);
                    toid = response.getResult().getTBdTestobject().getTO_ID();
                    questionsList = response.getResult().getListMap();
                    tbvTitleBar.setTvBarTitle(response.getResult().getTBdTestobject().getApp_TO_Name());
                    tvSummary.setText(response.getResult().getTBdTestobject().getTO_Summary());
                    // The start time is taken after the reply arrives, so time spent waiting for
                    // the network is not counted.
                    startTime = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd HH:mm:ss");
                    loadQuestionList();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jo, int responseCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, Questions.class);
    }

}
