/*
 * Account settings menu linking to security questions, address management, password change and Wx
 * binding. isBind starts from the launching intent and is changed by a successful unbind or a
 * successful binding result. It decides whether the Wx row asks to unbind or opens
 * BindingWxActivity. The activity registers with EventBus in setRootView and unregisters in
 * onDestroy. In between, it finishes itself when a LogoutEvent arrives, such as the one
 * SetPassWordActivity posts after a password change.
 */
package com.bralazo.child.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.shop.ChooseAddressActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.event.LogoutEvent;
import com.bralazo.child.event.UpdateUserInfoEvent;
import com.bralazo.child.event.base.BaseEvent;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.ListItemView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UserDetailsActivity extends BaseActivity
{
  private ListItemView livAddressAdmin, livSetPassWord, livBindWx, livSecurityQuestion;
  /**
   * Whether an account is currently bound on the Wx row; it selects that row's title and click
   * behaviour.
   */
  private boolean isBind;

  private ConfirmDialog confirmDialog;

  @Override
  public void setRootView()
  {
    setContentView(R.layout.activity_userdetails_layout);
    // Registered when the layout is set and unregistered in onDestroy, so events reach this screen
    // only while it exists.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void initData()
  {
    super.initData();
    setTitleBarViewTitle(getString(R.string.title_my));
    livAddressAdmin = findViewById(R.id.liv_AddressAdmin, false);
    livSetPassWord = findViewById(R.id.liv_SetPassWord, false);
    livBindWx = findViewById(R.id.liv_BindWx, false);
    livSecurityQuestion = findViewById(R.id.liv_SecurityQuestion, false);
    confirmDialog = new ConfirmDialog(this);
    // A missing TypeKey extra counts as not bound, leaving the row's default title.
    isBind = getIntent().getBooleanExtra(StringConfig.TypeKey, false);
    if (isBind)
    {
      livBindWx.setTvItemTitle(getString(R.string.title_unbindingwx));
    }
  }

  /**
   * 注销通知是否退出界面
   *
   * @param baseEvent
   */
  @Subscribe
  public void onEventMainThread(BaseEvent baseEvent)
  {
    // Only LogoutEvent closes the screen; any other BaseEvent subtype is ignored.
    if (baseEvent instanceof LogoutEvent)
    {
      finish();
    }
  }

  /**
   * 取消微信绑定信息
   */
  private void getUnBindWxData()
  {
    // Progress is shown for the unbind request and dismissed in each of the three callbacks.
    showNetWorkState();
    Map<String, String> param = new HashMap<>();
    param.put(WebConfig.TokenKey, BaseApplication.UserToken);
    getData(WebConfig.UnBindWxUrl, param, new NetWorkResponse()
    {
      @Override
      public void successResponse(String message)
      {
        // UpdateUserInfoEvent is posted before the local flag and title change, so subscribers
        // hear of the unbind first.
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        dismissNetWorkState();
        showToast(message);
        if (confirmDialog != null)
        {
          confirmDialog.dismiss();
        }
        // Local state flips to unbound only on success; a failure leaves isBind true and the
        // unbind title in place.
        isBind = false;
        livBindWx.setTvItemTitle(getString(R.string.title_bindingwx));
      }

      @Override
      public void failResponse(JSONObject object, String errorMessage)
      {
        dismissNetWorkState();
        showToast(errorMessage);
      }

      @Override
      public void endResponse()
      {
        showToast(getString(R.string.msg_networkerr));
        dismissNetWorkState();
      }
    });
  }

  @Override
  public void initWidget()
  {
    super.initWidget();
    livSecurityQuestion.setItemOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        startAct(SecurityQuestionActivity.class);
      }
    });

    livAddressAdmin.setItemOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Bundle bundle = new Bundle();
        // Opens the address chooser with IsEditKey set to true.
        bundle.putBoolean(StringConfig.IsEditKey, true);
        startAct(ChooseAddressActivity.class, bundle);
      }
    });

    livSetPassWord.setItemOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        startAct(SetPassWordActivity.class);
      }
    });

    livBindWx.setItemOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // When bound, a click asks for confirmation and unbinds; the return keeps it from also
        // opening the binding screen.
        if (isBind)
        {
          confirmDialog.setTvContent(getString(R.string.msg_cmunbindwx));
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
              getUnBindWxData();
            }
          });
          confirmDialog.show();
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringConfig.TypeKey, true);
        // Request code 10 ties this launch to the check in onActivityResult; TypeKey true is
        // passed to the binding screen.
        startAct(BindingWxActivity.class, bundle, 10);
      }
    });
  }

  /**
   * 返回数据通知
   *
   * @param requestCode
   * @param resultCode
   * @param data
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only code 10 with RESULT_OK marks the row bound; a cancelled binding leaves isBind
    // unchanged.
    if (requestCode == 10 && resultCode == RESULT_OK)
    {
      isBind = true;
      livBindWx.setTvItemTitle(getString(R.string.title_unbindingwx));

    }
  }
}
