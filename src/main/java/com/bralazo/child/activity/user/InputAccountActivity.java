/*
 * Collects an account entered by the user, asks the server for that account's security questions,
 * and on a non-empty answer opens ForgePassWordActivity with the account and closes itself. The
 * submit click is the only trigger: widgetClick checks the field, then getSecurityQuestionData
 * sends the request. The response callbacks either move on or show a toast, and every branch hides
 * the progress indicator.
 */
package com.bralazo.child.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.SecurityQuestionList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Title:InputAccountActivity.java
 * Description: 输入账号
 */

public class InputAccountActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvSubmitBtn;
    private EditText etContent;

    @Override
    public void setRootView() {
        setContentView(R.layout.include_inputcontent_layout);
    }

    /* 初始化数据*/
    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_inputaccountnub));
        tvTitle = (TextView) findViewById(R.id.tv_Title, false);
        // The true flag is given to the one view whose id widgetClick handles, the submit button;
        // the title and the input field are fetched with false.
        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);
        tvSubmitBtn.setVisibility(View.VISIBLE);
        etContent = (EditText) findViewById(R.id.et_Content, false);
        tvTitle.setText(getString(R.string.hint_inputphone));
    }

    /* 组件触发事件*/
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn:
                // Only a fully empty field is refused here; text made only of spaces passes and is
                // sent as it is.
                if (etContent.getText().toString().isEmpty()) {
                    showToast(getString(R.string.hint_inputphone));
                    return;
                }
                getSecurityQuestionData();
                break;
        }
    }

    /* 获取安全问题数据*/
    private void getSecurityQuestionData() {
        showNetWorkState();

        Map<String, String> map = new HashMap<>();
        // The entered text goes to the server under OpcodeKey, while the next screen receives the
        // same text under UNameKey.
        map.put(WebConfig.OpcodeKey, etContent.getText().toString());
        getData(WebConfig.GetSecurityQuestionUrl, map, new Y_NetWorkSimpleResponse<SecurityQuestionList>() {
                    @Override
                    public void successResponse(SecurityQuestionList baseBean) {
                        dismissNetWorkState();
                        if (WebConfig.successCode == baseBean.getCode()) {
                            // A success code with an empty question list keeps the user on this
                            // screen and shows a toast instead of moving on.
                            if (baseBean.getResult().size() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString(StringConfig.UNameKey, etContent.getText().toString());
                                startAct(ForgePassWordActivity.class, bundle);
                                // Finishing here means pressing back on the password screen does
                                // not return to this input screen.
                                finish();
                            } else
                                showToast(getString(R.string.msg_securityquestionnull));
                        } else
                            showToast(baseBean.getMsg());
                    }

                    @Override
                    public void failResponse(JSONObject errorDesc, int errorCode) {
                        // A failure only hides the indicator; this callback shows no message.
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }
                , SecurityQuestionList.class);
    }

}
