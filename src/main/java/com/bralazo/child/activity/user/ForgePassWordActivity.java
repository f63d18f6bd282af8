/*
 * Resets a forgotten password by answering the account's security questions. On start it loads the
 * questions for the account named in the UNameKey extra. For each question it inflates a titled
 * row whose EditText is tagged with the question id, then appends one shared password-entry view
 * below them. Submit packs the answers into a single "id,answer;" string, checks that the new
 * password and its confirmation match, and posts the answers with an MD5 hash of the new password.
 * The submit button is disabled during the request and re-enabled by every callback; only success
 * finishes the screen.
 */
package com.bralazo.child.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponseByCode;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.SecurityQuestionList;
import com.bralazo.child.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能: 忘记密码
 */
public class ForgePassWordActivity extends BaseActivity {

    private LinearLayout llForgetPwd;
    private View inputPwdView;
    /**
     * Holds one answer field per question, in the server's question order. The array is created
     * only when the questions load.
     */
    private EditText[] editTexts;

    private EditText etPwd, etCmPwd;
    private TextView tvSubmitBtn;

    private String account;//账号

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forgetpassword_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_verifysecurityproblem));
        llForgetPwd = (LinearLayout) findViewById(R.id.ll_ForgetPwd, false);

        // Inflated once with no parent and attached to llForgetPwd only after the question rows,
        // so it appears below them.
        inputPwdView = LayoutInflater.from(this).inflate(
                R.layout.include_inputpassword_layout, null);
        etPwd = (EditText) inputPwdView.findViewById(R.id.et_Pwd);
        etCmPwd = (EditText) inputPwdView.findViewById(R.id.et_CmPwd);
        tvSubmitBtn = (TextView) inputPwdView.findViewById(R.id.tv_SubmitBtn);
        // The submit button lives in the inflated view rather than the activity layout, so this
        // activity is registered as its click listener directly.
        tvSubmitBtn.setOnClickListener(this);

        account = getIntent().getStringExtra(StringConfig.UNameKey);
        getSecurityQuestionData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn:

                // Each answer is appended as tag,content; and any empty answer aborts with a hint.
                // For example, questions tagged 3 and 7 answered "a" and "b" give "3,a;7,b;".
                String strData = "";
                for (int i = 0; i < editTexts.length; i++) {
                    String content = editTexts[i].getText().toString();
                    String tag = (String) editTexts[i].getTag();
                    if (content.isEmpty()) {
                        showToast(getString(R.string.hint_inputanswer));
                        return;
                    }
                    strData = strData + tag + "," + content + ";";
                }

                if (etPwd.getText().toString().isEmpty()) {
                    showToast(getString(R.string.hint_inputnewpwd));
                    return;
                }

                if (etCmPwd.getText().toString().isEmpty()) {
                    showToast(getString(R.string.hint_cminputpwd));
                    return;
                }

                // The confirmation must match the new password exactly, character for character.
                if (!etCmPwd.getText().toString().equals(etPwd.getText().toString())) {
                    showToast(getString(R.string.hint_inputpwddifferent));
                    return;
                }
                // Disabling the button blocks repeat submissions until a callback re-enables it.
                tvSubmitBtn.setEnabled(false);
                postAnswerData(strData);
                break;
        }
    }

    /**
     * 功能: 提交用户密保问题答案
     */
    private void postAnswerData(String strData) {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        // The hash is taken from the confirmation field, which equals the new password after the
        // check above, so only the hash is sent, never the plain text.
        String newPwdMd5 = MD5Utils.makeMD5(etCmPwd.getText().toString());
        map.put(WebConfig.OpcodeKey, account);
        map.put(WebConfig.EncanswerKey, strData);
        map.put(WebConfig.NewpwdKey, newPwdMd5);

        postData(WebConfig.PostSetPwdSecurityQuestionUrl, map,
                new NetWorkResponseByCode() {
                    @Override
                    public void successResponse(String msg, int code) {
                        dismissNetWorkState();
                        tvSubmitBtn.setEnabled(true);
                        showToast(msg);
                        finish();
                    }

                    @Override
                    public void failResponse(JSONObject json, String msg, int code) {
                        dismissNetWorkState();
                        showToast(msg);
                        tvSubmitBtn.setEnabled(true);
                    }

                    @Override
                    public void endResponse() {
                        dismissNetWorkState();
                        showToast(getString(R.string.msg_networkerr));
                        tvSubmitBtn.setEnabled(true);
                    }
                });
    }

    /**
     * 功能: 获取用户密保问题
     */
    private void getSecurityQuestionData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.OpcodeKey, account);
        getData(WebConfig.GetSecurityQuestionUrl, map,
                new Y_NetWorkSimpleResponse<SecurityQuestionList>() {
                    @Override
                    public void successResponse(SecurityQuestionList info) {
                        dismissNetWorkState();

                        if (WebConfig.successCode == info.getCode()) {
                            // With zero questions nothing is added, not even the password view.
                            if (info.getResult().size() > 0) {
                                editTexts = new EditText[info.getResult().size()];
                                for (int i = 0; i < info.getResult().size(); i++) {
                                    View itemView = LayoutInflater.from(ForgePassWordActivity.this)
                                            .inflate(R.layout.include_inputcontent_layout, null);
                                    TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_Title);

                                    editTexts[i] = (EditText) itemView.findViewById(R.id.et_Content);
                                    // Titles are numbered from 1 and joined to the question text
                                    // with "、".
                                    tvTitle.setText((i + 1) + "、" + info.getResult().get(i).getPQ_Text());
                                    // The question id is stored as a String tag and read back with
                                    // a cast when the answers are assembled.
                                    editTexts[i].setTag(String.valueOf(info.getResult().get(i).getPQ_ID()));
                                    editTexts[i].setHint(getString(R.string.hint_inputanswer));

                                    llForgetPwd.addView(itemView);
                                }
                                llForgetPwd.addView(inputPwdView);
                            }
                        } else {
                            // A non-success code from the server shows the server's own message,
                            // and no answer fields are built.
                            showToast(info.getMsg());
                        }
                    }

                    @Override
                    public void failResponse(JSONObject json, int code) {
                        // On failure only the progress indicator is dismissed; no message is
                        // shown.
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }, SecurityQuestionList.class);
    }
}
