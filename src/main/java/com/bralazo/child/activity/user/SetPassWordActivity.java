/*
 * Changes the account password. The user types the old password, the new one and the new one
 * again. The input is checked locally and confirmed in a dialog, then both passwords are sent as
 * MD5 hashes with the token. A successful change posts LogoutEvent and closes the screen. The
 * submit button stays disabled while the request runs, and each callback enables it again.
 */
package com.bralazo.child.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponseByCode;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.event.LogoutEvent;
import com.bralazo.child.utils.MD5Utils;
import com.bralazo.child.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SetPassWordActivity extends BaseActivity
{
  private EditText etOldPwd,etPwd, etCmPwd;
  private TextView tvSubmitBtn;
  private ConfirmDialog confirmDialog;

  @Override
  public void setRootView()
  {
    setContentView(R.layout.include_inputpassword_layout);
  }

  @Override
  public void initData()
  {
    super.initData();
    setTitleBarViewTitle(getString(R.string.title_setpassword));
    etOldPwd = findViewById(R.id.et_OldPwd, false);
    etOldPwd.setVisibility(View.GONE);
    etPwd = findViewById(R.id.et_Pwd, false);
    etCmPwd = findViewById(R.id.et_CmPwd, false);
    tvSubmitBtn = findViewById(R.id.tv_SubmitBtn, true);
    // The old-password field is hidden above and shown again here, so it ends up visible and its
    // empty check at submit applies.
    etOldPwd.setVisibility(View.VISIBLE);
    confirmDialog = new ConfirmDialog(this);
  }

  @Override
  public void widgetClick(View v)
  {
    super.widgetClick(v);
    switch (v.getId())
    {
      case R.id.tv_SubmitBtn:
        // Checks run in order: old password, new password, confirmation, then match. Only the
        // first one that fails shows its hint.
        if (etOldPwd.getText().toString().isEmpty())
        {
          showToast(getString(R.string.hint_inputoldpwd));
          return;
        }
        if (etPwd.getText().toString().isEmpty())
        {
          showToast(getString(R.string.hint_inputnewpwd));
          return;
        }
        if (etCmPwd.getText().toString().isEmpty())
        {
          showToast(getString(R.string.hint_cminputpwd));
          return;
        }
        // The match compares the raw texts exactly, so a trailing space in one field counts as a
        // difference.
        if (!etCmPwd.getText().toString().equals(etPwd.getText().toString()))
        {
          showToast(getString(R.string.hint_inputpwddifferent));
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
            // Disabled before sending, so the submit button cannot start a second request until a
            // callback enables it again.
            tvSubmitBtn.setEnabled(false);
            postSetPwdData();
          }
        });
        confirmDialog.show();
        break;
    }
  }

  private void postSetPwdData()
  {
    showNetWorkState();
    Map<String, String> param = new HashMap<>();
    // Hashes are taken from the field text at send time. The confirmation field is hashed as the
    // new password, which equals the new field after the match check.
    String MD5OldPwd=MD5Utils.makeMD5(etOldPwd.getText().toString());
    String MD5Pwd=MD5Utils.makeMD5(etCmPwd.getText().toString());
    param.put(WebConfig.TokenKey, BaseApplication.UserToken);
    param.put(WebConfig.OldPwdKey, MD5OldPwd);
    param.put(WebConfig.PwdKey, MD5Pwd);
    postData(WebConfig.PostSetPwdUrl, param, new NetWorkResponseByCode()
    {
      @Override
      public void successResponse(String message, int code)
      {
        dismissNetWorkState();
        if (confirmDialog != null)
        {
          confirmDialog.dismiss();
        }
        // LogoutEvent is posted before this screen finishes. UserDetailsActivity, for one,
        // finishes itself when it receives it.
        EventBus.getDefault().post(new LogoutEvent());
        tvSubmitBtn.setEnabled(true);
        showToast(message);
        finish();
      }

      // A rejected change keeps the screen open, closes the dialog and shows the server's message,
      // so the user can edit the fields and retry.
      @Override
      public void failResponse(JSONObject object, String message, int code)
      {
        dismissNetWorkState();
        showToast(message);
        tvSubmitBtn.setEnabled(true);
        if (confirmDialog != null)
        {
          confirmDialog.dismiss();
        }
      }

      @Override
      public void endResponse()
      {
        // Unlike the failure path, this path does not dismiss the confirmation dialog.
        dismissNetWorkState();
        showToast(getString(R.string.msg_networkerr));
        tvSubmitBtn.setEnabled(true);
      }
    });
  }
}
