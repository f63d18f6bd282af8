/*
 * Collects the sign-up form for one play activity and submits it after the user confirms. The
 * activity id, unit price and people limit arrive as int extras. The limit caps the count typed in
 * and appears in the error toast, and the price feeds a live total computed as people times price.
 * Tapping the sign-up button checks each field in order and stops at the first problem; if all
 * pass, it opens a confirm dialog whose confirm button posts the form. The relationship field is
 * filled from a choose dialog built from StringConfig.StudentRelationshipArr.
 */
package com.bralazo.child.activity.theme;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.StringUtils;
import com.bralazo.child.view.ChooseDialog;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.CreateItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 玩耍
 */
public class SignUpPlayActivity extends BaseActivity {
  private CreateItemView civContactName, civNumberOfPeople, civTotalPrice, civStudentRelationship,
                         civContactNumber;
  private TextView       tvSignUpBtn;
  private ChooseDialog   chooseDialog;
  /**
   * A default of -1 means the matching extra was missing.
   */
  private int            pID         = -1, price = -1,pCount=-1;
  private ConfirmDialog confirmDialog;

  @Override
  public void setRootView() {
    setContentView(R.layout.activity_signupplay_layout);
  }

  @Override
  public void initData() {
    super.initData();
    setTitleBarViewTitle(getString(R.string.title_fillinformation));
    pID = getIntent().getIntExtra(StringConfig.IDKey, -1);
    price = getIntent().getIntExtra(StringConfig.PriceKey, -1);
    pCount = getIntent().getIntExtra(StringConfig.CountKey, -1);
    // A missing extra closes the screen, since the form cannot be priced or capped without all
    // three values.
    if(pID==-1||price==-1||pCount==-1){
      finish();
    }
    civContactName = (CreateItemView) findViewById(R.id.civ_ContactName, false);
    civNumberOfPeople = (CreateItemView) findViewById(R.id.civ_NumberOfPeople, false);
    // The phone input type keeps the keyboard numeric for the people count.
    civNumberOfPeople.setInputType(EditorInfo.TYPE_CLASS_PHONE);
    civTotalPrice = (CreateItemView) findViewById(R.id.civ_TotalPrice, false);
    civStudentRelationship = (CreateItemView) findViewById(R.id.civ_StudentRelationship, false);
    civContactNumber = (CreateItemView) findViewById(R.id.civ_ContactNumber, false);
    civContactNumber.setInputType(EditorInfo.TYPE_CLASS_PHONE);
    tvSignUpBtn = (TextView) findViewById(R.id.tv_SignUpBtn, true);
    chooseDialog = new ChooseDialog(this);
    // Only keys are set, each resolved from a string resource id in the array; the text the user
    // picks becomes the field's content.
    List<KeyVal> keyVals=new ArrayList<>();
    for(int i=0;i<StringConfig.StudentRelationshipArr.length;i++){
      KeyVal keyVal=new KeyVal();
      keyVal.setKey(getString(StringConfig.StudentRelationshipArr[i]));
      keyVals.add(keyVal);
    }
    chooseDialog.setData(keyVals);
    confirmDialog = new ConfirmDialog(this);

  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    if (v.getId() == R.id.tv_SignUpBtn) {
      // Checks run from top to bottom and stop at the first failure, showing that field's hint as
      // a toast.
      if(civContactName.getEtContent().isEmpty()){
        showToast(getString(R.string.hint_contactname));
        return;
      }
      if(civNumberOfPeople.getEtContent().isEmpty()){
        showToast(getString(R.string.hint_numberofpeople));
        return;
      }else{
        try{
          // A count above the limit is rejected, with the limit appended to the message: with a
          // limit of 5 and an input of 6, the max-people text is followed by 5. Text that does not
          // parse ends the click with no message.
          int personNum=Integer.valueOf(civNumberOfPeople.getEtContent());
          if(personNum>pCount){
            showToast(getString(R.string.msg_maxpnub)+pCount);
            return;
          }
        }catch(Exception e){
          return;
        }
      }
      if(civStudentRelationship.getEtContent().isEmpty()){
        showToast(getString(R.string.hint_studentrelationship));
        return;
      }
      if(civContactNumber.getEtContent().isEmpty()){
        showToast(getString(R.string.hint_contactnumber));
        return;
      }else{
        // StringUtils.isMobileNum decides whether the contact number is accepted.
        if(!StringUtils.isMobileNum(civContactNumber.getEtContent())){
          showToast(getString(R.string.msg_phoneerr));
          return;
        }
      }
      confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
      // The first listener only closes the dialog. The second sends the form, and the dialog is
      // closed only after a successful post.
      confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          confirmDialog.dismiss();
        }
      },new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          postSignUpData();
        }
      });
      confirmDialog.show();

    }
  }

  private void postSignUpData() {
    showNetWorkState();
    String dateStr = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd HH:mm:ss");
    Map<String,String> params=new HashMap<>();
    params.put(WebConfig.TokenKey, BaseApplication.UserToken);
    // The activity id is sent as text because the params map holds only strings.
    params.put(WebConfig.HuodongidKey,String.valueOf(pID));
    params.put(WebConfig.XingmingKey,civContactName.getEtContent());
    params.put(WebConfig.ShuliangKey,civNumberOfPeople.getEtContent());
    params.put(WebConfig.YutongxueguanxiKey,civStudentRelationship.getText());
    params.put(WebConfig.LianxirendianhuaKey,civContactNumber.getEtContent());
    postData(WebConfig.PostSignUpInfoUrl, params, new NetWorkResponse() {
      @Override
      public void successResponse(String s) {
        dismissNetWorkState();
        if(confirmDialog!=null){
          confirmDialog.dismiss();
        }
        // The server's response string is shown as it is, then the screen closes.
        showToast(s);
        finish();
      }

      @Override
      public void failResponse(JSONObject jsonObject, String s) {
        // On failure the confirm dialog stays open, so the user can confirm again.
        showToast(s);
        dismissNetWorkState();
      }

      @Override
      public void endResponse() {
        showToast(getString(R.string.msg_networkerr));
        dismissNetWorkState();
      }
    });
  }

  @Override
  public void initWidget() {
    super.initWidget();
    civStudentRelationship.setOnItemClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        chooseDialog.show();
      }
    });
    chooseDialog.setItemOnClikeListener(new ItemClickListener() {
      @Override
      public void onClick(int index, String value) {
        chooseDialog.dismiss();
        civStudentRelationship.setContent(value);
      }
    });
    // Recomputes the total on each keystroke: 3 people at a price of 40 gives 120. A count above
    // the limit shows the toast and leaves the previous total in place. Empty or non-numeric text
    // throws, and the exception is ignored, which also keeps the old total.
    civNumberOfPeople.addTextWatcher(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        try{
          int personNum=Integer.valueOf(charSequence.toString());
          if(personNum>pCount){
            showToast(getString(R.string.msg_maxpnub)+pCount);
            return;
          }
          civTotalPrice.setContent(String.valueOf(personNum*price));
        }catch(Exception e){

        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

  }
}
