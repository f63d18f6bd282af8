/*
 * Lets the user pick three security questions and answer each, then saves them. It loads the
 * question list and builds three rows, each with a drop-down of all questions and an answer field,
 * and records each row's picked question id in qArr. Submit requires a question in every row and a
 * non-empty answer in every field, asks for confirmation, then posts all answers packed into one
 * string. On success it posts UpdateUserInfoEvent and closes the screen.
 */
package com.bralazo.child.activity.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SecurityQuestion;
import com.bralazo.child.event.UpdateUserInfoEvent;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SecurityQuestionActivity extends BaseActivity
{
  private LinearLayout llQuestion;
  private TextView tvSubmitBtn;
  /**
   * One answer field per row, at the same index as qArr; null until the question list has loaded.
   */
  private EditText[] editTexts;
  /**
   * Picked question id per row, where 0 means nothing has been picked yet; null until the question
   * list has loaded.
   */
  private int[] qArr;
  private List<SecurityQuestion.ResultBean> beanList;
  private ConfirmDialog confirmDialog;

  @Override
  public void setRootView()
  {
    setContentView(R.layout.activity_securityquestion_layout);
  }

  @Override
  public void initData()
  {
    super.initData();
    setTitleBarViewTitle(getString(R.string.title_securityquestion));
    llQuestion = findViewById(R.id.ll_Question, false);
    tvSubmitBtn = findViewById(R.id.tv_SubmitBtn, true);
    confirmDialog = new ConfirmDialog(this);
    getSecurityQuestionData();
  }

  @Override
  public void widgetClick(View v)
  {
    super.widgetClick(v);
    switch (v.getId())
    {
      case R.id.tv_SubmitBtn:
        // Questions are checked before answers, so with both missing the user sees the question
        // hint first.
        if (!isChooseQuestion())
        {
          showToast(getString(R.string.hint_choosequestion));
          return;
        }
        // Null means the rows were never built or some answer field is empty.
        String anser = getEditInput();
        if (anser == null)
        {
          showToast(getString(R.string.hint_intpuanser));
          return;
        }
        confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
        confirmDialog.setBtnOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            confirmDialog.dismiss();
          }
        }, new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // The confirm button only starts the request; the dialog is dismissed by the success
            // callback, not here.
            postAnserInfoData(anser);
          }
        });
        confirmDialog.show();
        break;
    }
  }

  /**
   * Returns false if the rows are not built or any row still holds 0, and true only when all three
   * rows have a question.
   */
  private boolean isChooseQuestion()
  {
    if (qArr == null)
    {
      return false;
    }
    for (int i = 0; i < qArr.length; i++)
    {
      if (qArr[i] == 0)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * 获取填写内容
   */
  private String getEditInput()
  {
    String anser = "";
    if (editTexts == null)
    {
      return null;
    }
    for (int i = 0; i < editTexts.length; i++)
    {
      String temp = editTexts[i].getText().toString();
      if (temp == null || temp.length() <= 0)
      {
        return null;
      }
      // For example, picked ids 2, 5 and 7 with answers a, b and c give "2,a;5,b;7,c;".
      anser += qArr[i] + "," + temp + ";";
    }
    return anser;
  }

  /**
   * 提交安全问题答案
   */
  private void postAnserInfoData(String anser)
  {
    showNetWorkState();
    Map<String, String> param = new HashMap<>();
    param.put(WebConfig.TokenKey, BaseApplication.UserToken);
    param.put(WebConfig.AnswerKey, anser);
    postData(WebConfig.SecuritySaveUrl, param, new NetWorkResponse()
    {
      @Override
      public void successResponse(String message)
      {
        // The event is posted before the dialog is dismissed and the screen finishes, so
        // subscribers hear of the change even though this screen closes.
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        dismissNetWorkState();
        showToast(message);
        if (confirmDialog != null)
        {
          confirmDialog.dismiss();
        }
        finish();
      }

      @Override
      public void failResponse(JSONObject object, String errorMessage)
      {
        // On failure the screen stays open with its rows and picks kept, so the user can resubmit.
        showToast(errorMessage);
        dismissNetWorkState();
      }

      @Override
      public void endResponse()
      {
        showToast(getString(R.string.msg_networkerr));
        dismissNetWorkState();
      }
    });
  }

  /**
   * 获取安全问题信息
   */
  private void getSecurityQuestionData()
  {
    // This load shows no progress indicator, unlike the submit request.
    Map<String, String> param = new HashMap<>();
    param.put(WebConfig.TokenKey, BaseApplication.UserToken);
    getData(WebConfig.SecuritylistUrl, param, new Y_NetWorkSimpleResponse<SecurityQuestion>()
    {
      @Override
      public void successResponse(SecurityQuestion data)
      {
        // Rows are built only on the success code; otherwise none exist, and submit keeps
        // reporting that no question was chosen.
        if (WebConfig.successCode == data.getCode())
        {
          beanList = data.getResult();
          initQuestion();
        }
        else
        {
          showToast(data.getMsg());
        }
      }

      @Override
      public void failResponse(JSONObject object, int code)
      {

      }

      @Override
      public void endResponse()
      {
        showToast(getString(R.string.msg_networkerr));
      }
    }, SecurityQuestion.class);
  }

  /**
   * 加入问题列表
   */
  private void initQuestion()
  {
    // One option list is built and given to all three rows, so each row offers every question.
    List<KeyVal> keyValList = new ArrayList<>();
    for (int i = 0; i < beanList.size(); i++)
    {
      KeyVal keyVal = new KeyVal();
      keyVal.setKey(beanList.get(i).getPqtext());
      keyVal.setId(beanList.get(i).getPqid());
      keyValList.add(keyVal);
    }

    // Clearing old rows and recreating both arrays means a reload starts fresh, with no leftover
    // rows or picks.
    llQuestion.removeAllViews();
    // The row count is fixed at three, whatever the number of questions returned.
    int qlCount = 3;
    editTexts = new EditText[qlCount];
    qArr = new int[qlCount];
    for (int i = 0; i < qlCount; i++)
    {
      View mView = LayoutInflater.from(this).inflate(R.layout.include_settingsecurityquestion_layout, null);
      DropDownListView ddlvQuestion = mView.findViewById(R.id.ddl_Question);
      ddlvQuestion.setShowText(getString(R.string.hint_choosequestion));
      editTexts[i] = mView.findViewById(R.id.et_Content);
      ddlvQuestion.setListData(keyValList);

      // Copies the loop index so each listener writes to its own row's slot in qArr.
      final int finalI = i;
      ddlvQuestion.setOnItemClickListener(new OnItemClickListener()
      {
        @Override
        public void onClick(int position, int id, String text)
        {
          // id is the Pqid set in the option list above, so qArr holds question ids, not
          // positions.
          qArr[finalI] = id;
        }
      });
      llQuestion.addView(mView);
    }
  }
}
