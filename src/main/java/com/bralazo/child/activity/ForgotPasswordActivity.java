/*
 * Builds a password recovery screen in code: an account field, a captcha field, a captcha image
 * with a refresh link, and a confirm button. All clicks go to onClick, which tells the views apart
 * by id. Confirming checks that both fields are filled and that the typed captcha matches the
 * shared random code generator. It then shows a dialog with the account, and that dialog's confirm
 * button calls findPassword. findPassword posts the account with device details through RxNet, and
 * on a reply refreshes the captcha and either closes the screen or reports the account as unknown.
 */
package com.bralazo.child.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.UserFindPassword;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseActivity;
import com.talnovel.dialog.CustomDialog;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.GenerateRandomCodeBitmao;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;

import rx.Observable;
import rx.Subscriber;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Account input, found inside its generateItem row and read again, trimmed, when the dialog's
     * confirm button runs.
     */
    private EditText et_username;
    private EditText et_code;
    /**
     * Captcha image; every redraw takes a new bitmap from the generator singleton whose
     * getRandomCode() onClick compares against.
     */
    private ImageView iv_code;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("找回密码");
        toolbar_back.setOnClickListener(this);
        // Root container; the full-size column built below is its only child, and the finished
        // tree is returned as the activity's content view.
        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 17);
        LinearLayout linearLayout = man.getLinearLayout(mContext, 1, 0);
        linearLayout.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -1, 0, 0, 0, 0, null));
        linearLayout.setBackgroundColor(0xffeeeeee);
        // Uses the same grey as the column so the area around it matches.
        getBaseBG().setBackgroundColor(0xffeeeeee);
        relativeLayout.setBackgroundColor(android.R.color.transparent);
        generateLoginLayout(linearLayout);
        relativeLayout.addView(linearLayout);
        return relativeLayout;
    }

    private void generateLoginLayout(LinearLayout linearLayout) {
        //username
        LinearLayout item_username = generateItem("账户:", "请输入帐号", 30);
        // findViewById is called on the row, not the activity, so each row's field can share
        // LayoutSuperMan.ID_FIRST without clashing.
        et_username = (EditText) item_username.findViewById(LayoutSuperMan.ID_FIRST);
        linearLayout.addView(item_username);
        //验证码
        LinearLayout item_code = generateItem("验证码:", "请输入验证码", 11);
        // The third argument to generateItem is passed through as max: 30 for the account row and
        // 11 for the captcha row.
        et_code = (EditText) item_code.findViewById(LayoutSuperMan.ID_FIRST);
        linearLayout.addView(item_code);
        //验证码图片
        LinearLayout item_passwrod_code = man.getLinearLayout(mContext, 0, 0, 0);
        item_passwrod_code.setBackgroundColor(android.R.color.transparent);
        generateCodeLayout(item_passwrod_code);
        linearLayout.addView(item_passwrod_code);
        //确定按钮
        LinearLayout button = man.getButton(mContext, "确定", -1, 18,
                man.generateGradientDrawableRectangle(0xff41a6ee, 20), 0, 5, 0, 5, 20, 20, 20, 0, null);
        button.setBackgroundColor(android.R.color.transparent);
        // The button's inner view gets a fixed id so onClick can match it; the refresh link uses a
        // different fixed id, 37897622.
        button.findViewById(LayoutSuperMan.ID_FIRST).setId(37897623);
        button.findViewById(37897623).setOnClickListener(this);
        linearLayout.addView(button);
    }

    //验证码图片布局
    private void generateCodeLayout(LinearLayout linearLayout) {
        man.setPadding(linearLayout, mContext, 20, 15, 0, 15);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        //验证码图片
        iv_code = new ImageView(mContext);
        iv_code.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_code.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
                DensityUtils.dp2px(mContext, 70), DensityUtils.dp2px(mContext, 45), 0, 0, 0, 15, 0, 0));
        // Draws the first captcha while the layout is built, so an image is shown before the first
        // confirm.
        iv_code.setImageBitmap(GenerateRandomCodeBitmao.getInstance().getRandomBitmap());
        linearLayout.addView(iv_code);
        //刷新按钮
        TextView tv_code_update = man.getTextView(mContext, 15, 0xff337bca, 0, null);
        tv_code_update.setId(37897622);
        tv_code_update.setOnClickListener(this);
        tv_code_update.setText("换一张");
        linearLayout.addView(tv_code_update);
    }

    /**
     * Builds one row: a label TextView followed by an EditText with a clear icon showing hint_str.
     * Callers find that EditText through LayoutSuperMan.ID_FIRST.
     */
    private LinearLayout generateItem(String text_str, String hint_str, int max) {
        LinearLayout linearLayout = man.getLinearLayout(mContext, 1, 0, 80);
        linearLayout.setBackgroundColor(android.R.color.transparent);
        TextView textView = man.getTextView(mContext, 17, 0xff333333, 0, null);
        man.setPadding(textView, mContext, 10, 10, 10, 10);
        textView.setText(text_str);
        linearLayout.addView(textView);
        linearLayout.addView(man.getEditTextHasCleanIcon(mContext, 1, 16, max, 1, 12, 10, 20, 10,
                R.drawable.et_bg, hint_str, 0xffececec, null, 0));
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: the two fixed ids set in the builders, plus the toolbar back
        // button.
        switch (v.getId()) {
            case 37897622:
                //换一张
                iv_code.setImageBitmap(GenerateRandomCodeBitmao.getInstance().getRandomBitmap());
                break;
            case 37897623:
                //找回密码
                if (isEditTextNull(et_username)) {
                    ToastUtils.showShort(mContext, "请输入帐号");
                    return;
                }
                if (isEditTextNull(et_code)) {
                    ToastUtils.showShort(mContext, "请输入验证码 ");
                    return;
                }
                String codeStr = et_code.getText().toString().trim();
                String randomCode = GenerateRandomCodeBitmao.getInstance().getRandomCode();
                // The comparison ignores case and surrounding spaces, so typing the shown code in
                // lower case still passes. A mismatch draws a fresh image and clears the field, so
                // the next try is against a new code.
                if (!codeStr.equalsIgnoreCase(randomCode)) {
                    ToastUtils.showShort(mContext, "验证码错误");
                    iv_code.setImageBitmap(GenerateRandomCodeBitmao.getInstance().getRandomBitmap());
                    et_code.setText("");
                    return;
                }
                // The dialog shows the trimmed account and a fixed password text. The button set
                // with setPositiveButton only cancels, and the one set with setNegativeButton
                // sends the request.
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle("系统提示").setMessage("账号: " + et_username.getText().toString().trim() +
                        "\n密码: 123456").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //发起网络请求
                        et_code.setText("");
                        // The captcha field is cleared first; the account is read again here,
                        // trimmed, at the moment the button is pressed.
                        findPassword(et_username.getText().toString().trim());
                        dialog.cancel();
                    }
                }).create().show();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    private void findPassword(String username) {
        // Request arguments: an action name, the account, the platform string, the OS version, the
        // device id, and the width and height rates at scale 1.0 turned into strings.
        Observable<UserFindPassword> observable = RxNet.registerApiService(API.class).findPassword("Userfindpassword",
                username,
                "android",
                HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext),
                DensityUtils.getWidthRate(mContext, 1.0F) + "",
                DensityUtils.getHeightRate(mContext, 1.0F) + "");
        RxNet.request(mContext, observable, new Subscriber<UserFindPassword>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the progress dialog is stopped; the screen stays open with its
                // captcha unchanged.
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(UserFindPassword userFindPassword) {
                Utils.stopProgressDialog();
                // Only the ret code "000" counts as success. Either way a new captcha is drawn, so
                // a later confirm must match a new code.
                if ("000".equals(userFindPassword.getRet_code())) {
                    //成功
                    iv_code.setImageBitmap(GenerateRandomCodeBitmao.getInstance().getRandomBitmap());
                    ToastUtils.showShort(mContext, "密码重置成功!");
                    finish();
                } else {
                    //失败
                    iv_code.setImageBitmap(GenerateRandomCodeBitmao.getInstance().getRandomBitmap());
                    // The toast repeats the account that was sent, taken from the username
                    // parameter rather than the field.
                    ToastUtils.showShort(mContext, "无"+username +"的用户信息,请重新输入账号!");
                }
            }
        });
    }
}
