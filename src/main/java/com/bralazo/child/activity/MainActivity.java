/*
 * Runs the login screen, which offers phone-and-password login, student-name login that also needs
 * a city and school, and WeChat login. At start it either revalidates a stored token or checks for
 * an app update, and it builds the city picker from cached or downloaded city data. Every
 * successful login goes through initLoginInfo. That method fills the static user fields on
 * BaseApplication, records the account in preferences, opens either HomeActivity or
 * FillInfoByFirstActivity, and finishes this screen. WeChat login arrives as a WeiXinCodeEvent on
 * EventBus, so registration in setRootView must be paired with unregistration in onDestroy.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.CityPickerView;
import com.bigkoo.pickerview.entity.ChooseAddress;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponseByJson;
import com.bralazo.child.activity.user.FillInfoByFirstActivity;
import com.bralazo.child.activity.user.InputAccountActivity;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.LoginInfo;
import com.bralazo.child.entity.SchoolsInfoByArea;
import com.bralazo.child.entity.VersionUpdate;
import com.bralazo.child.event.WeiXinCodeEvent;
import com.bralazo.child.event.base.BaseEvent;
import com.bralazo.child.runtimepermissions.PermissionsManager;
import com.bralazo.child.runtimepermissions.PermissionsResultAction;
import com.bralazo.child.service.DownloadFileService;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.MD5Utils;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.PopUpWindow;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登录界面
 *
 */
public class MainActivity extends BaseActivity {

    private RelativeLayout rlLocal;
    private RelativeLayout rlArea;
    private RelativeLayout rlPhone;
    private RelativeLayout rlPwd;
    private EditText etLocal;
    private EditText etArea;
    private EditText etPhone;
    private EditText etPwd;
    private ImageView ivPhoneIcon;
    private View vPhoneTop;
    private View vLoginTop;
    private TextView tvLoginBtn;
    private TextView tvWxLoginBtn;
    private TextView tvAccountLoginBtn;
    private TextView tvRetrievePasswordBtn;
    private ConfirmDialog confirmDialog;
    private ImageView ivDelAccount;
    /**
     * Drop-down of schools for the chosen area, shown under etArea; popUpWindowAccount is the
     * separate drop-down of saved accounts under etPhone.
     */
    private PopUpWindow popUpWindow;
    private PopUpWindow popUpWindowAccount;
    private ImageView ivSelectAccount;
    /**
     * Stays null until city data is available, so the city field's click handler checks for null
     * and shows a loading message instead.
     */
    private CityPickerView cityPickerView;
    /**
     * Set only when a school is picked from popUpWindow; it is sent with the student-name login
     * request.
     */
    private String schoolid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main_layout);

        // Registers for events here so the WeChat result can reach onEventMainThread; onDestroy
        // must unregister to stop the bus from holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPerMissions(){
        // Requests every permission declared in the manifest; both callbacks are empty, so the
        // screen behaves the same whether permissions are granted or denied.
        PermissionsManager.getInstance()
            .requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                /**
                 * manifest权限申请回调
                 */
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(String permission) {
                    //NoOp

                }
            });
    }

    /**
     * 初始化控件
     */
    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);

        // Views passed true here are the ones whose ids appear in widgetClick; the city and area
        // fields are made non-focusable so tapping them opens a picker rather than the keyboard.
        rlLocal = (RelativeLayout) findViewById(R.id.rl_Local,false);
        rlArea = (RelativeLayout) findViewById(R.id.rl_Area,false);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_Phone,false);
        rlPwd = (RelativeLayout) findViewById(R.id.rl_Pwd,false);
        etLocal = (EditText) findViewById(R.id.et_Local,false);
        etLocal.setFocusable(false);
        etArea = (EditText) findViewById(R.id.et_Area,false);
        etArea.setFocusable(false);
        etPhone = (EditText) findViewById(R.id.et_Phone,false);
        etPwd = (EditText) findViewById(R.id.et_Pwd,false);
        ivPhoneIcon = (ImageView) findViewById(R.id.iv_PhoneIcon,false);
        vPhoneTop = findViewById(R.id.v_PhoneTop,false);
        vLoginTop = findViewById(R.id.v_LoginTop,false);
        ivDelAccount = (ImageView) findViewById(R.id.iv_DelAccount,true);
        ivSelectAccount = (ImageView) findViewById(R.id.iv_SelectAccount,true);

        tvLoginBtn = (TextView) findViewById(R.id.tv_LoginBtn,true);
        tvWxLoginBtn = (TextView) findViewById(R.id.tv_WxLoginBtn,true);
        tvAccountLoginBtn = (TextView) findViewById(R.id.tv_AccountLoginBtn,true);
        tvRetrievePasswordBtn = (TextView) findViewById(R.id.tv_RetrievePasswordBtn,true);

        confirmDialog = new ConfirmDialog(this);
        popUpWindowAccount = new PopUpWindow(this);

        // A token kept from an earlier session is checked with the server first; without one, the
        // update check runs instead. The update check still happens later if the server rejects
        // the token with 422.
        if(!BaseApplication.UserToken.isEmpty()){
            getUserInfoData();
        }else{
            getVersionInfoData();
        }

        // Passing null makes loadCityData read the cached city data before falling back to the
        // network.
        loadCityData(null);

        popUpWindow = new PopUpWindow(this);
        loadSaveAccount();
        // The flag defaults to true when nothing has been saved, so a first run opens
        // IntroductionActivity on top of this screen.
        if(SavePreference.getBooleanDefaultTrue(this,StringConfig.IsFirstKey)){
            startAct(IntroductionActivity.class);
        }

        initPerMissions();
    }

    /**
     * Prefills the phone field with the first saved account, or clears it if none is saved, and
     * replaces the account drop-down list. accountListToStr calls this again after every change.
     */
    private void loadSaveAccount(){
        List<KeyVal> list = loadAccountList();
        if(list.size() > 0){
            etPhone.setText(list.get(0).getKey());
        }else{
            etPhone.setText("");
        }
        popUpWindowAccount.setData(list);
    }

    private List<KeyVal> loadAccountList(){
        String accountStr = SavePreference.getStr(this,StringConfig.UAccountKey);
        String[] accounts = null;
        if(accountStr != null && accountStr.length() > 0){
            accounts = accountStr.split("\u203b");
        }

        if(accounts != null){
            List<KeyVal> list = new ArrayList<>();
            for(int i = 0 ; i < accounts.length ; i++){
                KeyVal s = new KeyVal();
                s.setKey(accounts[i]);
                list.add(s);
            }
            return list;
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Removes entries whose key equals the given text and writes the list back, which also
     * refreshes the field and drop-down.
     */
    private void delAccount(String account){
        List<KeyVal> list = loadAccountList();
        for(int i = 0 ; i < list.size() ; i++){
            if(list.get(i).getKey().equals(account)){
                list.remove(i);
            }
        }
        accountListToStr(list);
    }

    /**
     * A new account is appended at the end only if it is not already present. The first saved
     * account therefore stays first and keeps being the one prefilled.
     */
    private void addAccount(String account){
        List<KeyVal> list = loadAccountList();
        boolean isHasAccont = false;
        for(int i = 0 ; i < list.size() ; i++){
            if(list.get(i).getKey().equals(account)){
                isHasAccont = true;
                break;
            }
        }

        if(!isHasAccont){
            KeyVal s = new KeyVal();
            s.setKey(account);
            list.add(s);
        }

        accountListToStr(list);
    }

    private void accountListToStr(List<KeyVal> list){
        StringBuffer buffer = new StringBuffer();
        for(KeyVal s:list){
            buffer.append(s.getKey());
            buffer.append("\u203b");
        }

        String accountStr = buffer.toString();
        if(accountStr.length() > 0){
            accountStr = accountStr.substring(0,accountStr.length() - 1);
        }

        SavePreference.save(this,StringConfig.UAccountKey,accountStr);
        loadSaveAccount();
    }

    //获取用户信息
    private void getUserInfoData(){
        showNetWorkState();

        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.APP_ClientKey, WebConfig.AndroidKey);
        map.put(WebConfig.APP_VerKey, AppUtils.getVersion(this));

        // Result code 422 is treated as a rejected token and leads to logout; other non-success
        // codes only show the server message.
        getData(WebConfig.GetUserInfoUrl, map, new Y_NetWorkSimpleResponse<LoginInfo>() {
            @Override
            public void successResponse(LoginInfo loginInfo) {
                dismissNetWorkState();
                if(WebConfig.successCode == loginInfo.getCode()){
                    // Login type 3 marks a token revalidation, so initLoginInfo adds no
                    // WeChat-binding flag to the bundle.
                    initLoginInfo(loginInfo,3);
                }else if(loginInfo.getCode() == 422){
                    logout();
                }else{
                    showToast(loginInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject object, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        },LoginInfo.class);
    }

    private void logout(){
        // Deletes the push alias, then clears the token in memory and in preferences so the next
        // launch starts logged out. It finishes with the update check that would otherwise have
        // run at start.
        JPushInterface.deleteAlias(this,0);
        BaseApplication.UserToken = "";
        SavePreference.save(this,StringConfig.UTokenKey, BaseApplication.UserToken);
        getVersionInfoData();
    }

    private void loadCityData(String cityInfo){
        if(cityInfo == null){
            LogerUtils.debug("获取本地数据");
            cityInfo = SavePreference.getStr(this,StringConfig.CityDataKey);
        }

        // A non-empty string builds the picker. An empty one triggers a download whose success
        // handler caches the data and calls back here with it, so the picker is then built.
        if(!cityInfo.isEmpty()){
            LogerUtils.debug("初始化数据");
            cityPickerView = new CityPickerView(MainActivity.this,cityInfo);
            cityPickerView.setCancelable(true);
            initCityPickerViewListener();
        }else{
            LogerUtils.debug("获取网络数据");
            getCityData();
        }
    }

    /**
     * 城市选择器事件
     */
    private void initCityPickerViewListener(){
        cityPickerView.setAddressSelectListener(new CityPickerView.OnAddressSelectListener() {
            @Override
            public void onAddressSelect(ChooseAddress address, String addressTxt) {
                // A new area invalidates the previous school list and the chosen school text
                // before the schools for the area's id are requested.
                if(address != null){
                    cityPickerView.dismiss();
                    etLocal.setText(addressTxt);

                    popUpWindow.setData(null);
                    etArea.setText("");
                    getSchoolsByAreaIdData(address.getAid());
                }
            }
        });
    }

    //获取城市数据
    private void getCityData(){
        Map<String,String> map = new HashMap<>();
        // The current time in milliseconds is sent as the ID value, so each request carries a
        // different value.
        map.put(WebConfig.IDKey,String.valueOf(System.currentTimeMillis()));
        getData(WebConfig.GetCityDataUrl, map, new Y_NetWorkSimpleResponseByJson() {
            @Override
            public void successResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if(WebConfig.successCode == code){
                        // The whole raw response is cached, and loadCityData reads this same
                        // string on later starts.
                        SavePreference.save(MainActivity.this,StringConfig.CityDataKey,result);
                        loadCityData(result);
                    }else{
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failResponse(JSONObject errorObject, int index) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        });
    }

    boolean isHasFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isHasFocus = hasFocus;
    }

    /**
     *
     * 消息事件处理
     */
    @Subscribe
    public void onEventMainThread(BaseEvent baseEvent) {
        // Only WeiXinCodeEvent is handled. It hides the progress shown when the WeChat button was
        // tapped, and only a LoginSuccess state with a non-empty code goes on to the server login.
        if (baseEvent instanceof WeiXinCodeEvent) {
            dismissNetWorkState();
            WeiXinCodeEvent event = (WeiXinCodeEvent) baseEvent;
            if (event.getAuthorizationState() == WeiXinCodeEvent.AuthorizationState.LoginSuccess) {
                final String code = event.getLoginCode();
                if (code != null && code.length() > 0) {
                    getWxLoginData(code);
                }
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        popUpWindowAccount.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int resId, int id, String txt) {
                // A resId of -1 is ignored; any other item closes the drop-down and puts the
                // chosen account into the phone field.
                if(resId != -1){
                    popUpWindowAccount.dismiss();
                    etPhone.setText(txt);
                }
            }
        });
        etLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cityPickerView != null){
                    cityPickerView.show();
                }else{
                    showToast(getString(R.string.msg_loadcityinfo));
                }
            }
        });
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the area has no schools, a message is shown but the empty drop-down is
                // still opened.
                if(popUpWindow.getDataCount() == 0){
                    showToast(getString(R.string.msg_notshoolbyarea));
                }
                if(!MainActivity.this.isFinishing()){
                    popUpWindow.show(etArea);
                }
            }
        });
        // Matches the school drop-down width to the area field's measured width before every draw.
        // Returning true lets the draw go ahead.
        etArea.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int w = etArea.getMeasuredWidth();
                popUpWindow.setPopWidth(w);
                return true;
            }
        });
        popUpWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int resId, int id, String txt) {
                if(resId != -1){
                    popUpWindow.dismiss();
                    etArea.setText(txt);
                    // The item id carries the school id, which getSchoolsByAreaIdData put into
                    // each KeyVal.
                    schoolid = String.valueOf(id);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_WxLoginBtn:
                showNetWorkState(getString(R.string.msg_openapp));
                //拉起微信
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // If the request cannot be sent, the progress is hidden at once. Otherwise it
                // stays up until onEventMainThread receives the WeChat result.
                if(!BaseApplication.api.sendReq(req)){
                    showToast(getString(R.string.msg_err));
                    dismissNetWorkState();
                }
                break;
            case R.id.tv_AccountLoginBtn:
                // The button text names the mode it switches to. Showing title_namelogin means
                // phone mode is active, and tapping it reveals the city and school rows and hides
                // WeChat login; the other branch reverses this and reloads the saved account.
                if(getString(R.string.title_namelogin).equals(tvAccountLoginBtn.getText().toString())){
                    tvAccountLoginBtn.setText(getString(R.string.title_accountnublogin));
                    ivPhoneIcon.setImageResource(R.mipmap.user_icon);
                    etPhone.setHint(getString(R.string.hint_studentname));
                    tvWxLoginBtn.setVisibility(View.GONE);
                    vPhoneTop.setVisibility(View.GONE);
                    vLoginTop.setVisibility(View.GONE);

                    rlLocal.setVisibility(View.VISIBLE);
                    rlArea.setVisibility(View.VISIBLE);
                    etPhone.setText("");
                    ivDelAccount.setVisibility(View.GONE);
                }else if(getString(R.string.title_accountnublogin).equals(tvAccountLoginBtn.getText().toString())){
                    ivDelAccount.setVisibility(View.VISIBLE);
                    tvAccountLoginBtn.setText(getString(R.string.title_namelogin));
                    ivPhoneIcon.setImageResource(R.mipmap.phone);
                    etPhone.setHint(getString(R.string.hint_inputphone));
                    tvWxLoginBtn.setVisibility(View.VISIBLE);
                    vPhoneTop.setVisibility(View.VISIBLE);
                    vLoginTop.setVisibility(View.VISIBLE);

                    rlLocal.setVisibility(View.GONE);
                    rlArea.setVisibility(View.GONE);

                    loadSaveAccount();
                }
                break;
            case R.id.tv_RetrievePasswordBtn:
                startAct(InputAccountActivity.class);
                break;
            case R.id.tv_LoginBtn:
                // Checks run in the order city, school, phone or name, password. Each applies only
                // when its row is visible, and the first empty field shows a message and stops the
                // login.
                if(etLocal.getText().toString().isEmpty() && rlLocal.getVisibility() == View.VISIBLE){
                    showToast(getString(R.string.hint_wherecity) + getString(R.string.hint_noempty));
                    return ;
                }
                if(etArea.getText().toString().isEmpty() && rlArea.getVisibility() == View.VISIBLE){
                    showToast( getString(R.string.hint_wherearea) + getString(R.string.hint_noempty));
                    return ;
                }
                if(etPhone.getText().toString().isEmpty() && rlPhone.getVisibility() == View.VISIBLE){
                    // In phone mode the hint text alone is the message; in name mode the hint gets
                    // the not-empty suffix.
                    if(getString(R.string.title_namelogin).equals(tvAccountLoginBtn.getText().toString())){
                        showToast(String.valueOf(etPhone.getHint()));
                    }else if(getString(R.string.title_accountnublogin).equals(tvAccountLoginBtn.getText().toString())){
                        showToast(etPhone.getHint() + getString(R.string.hint_noempty));
                    }
                    return ;
                }
                if(etPwd.getText().toString().isEmpty() && rlPwd.getVisibility() == View.VISIBLE){
                    showToast(String.valueOf(etPwd.getHint()));
                    return ;
                }
                // Uses the same button-text test as the mode toggle: title_namelogin means phone
                // login, so the phone endpoint is called; otherwise the student-name endpoint is
                // called.
                if(getString(R.string.title_namelogin).equals(tvAccountLoginBtn.getText().toString())){
                    //手机号登录
                    postAccountLoginData();
                }else if(getString(R.string.title_accountnublogin).equals(tvAccountLoginBtn.getText().toString())){
                    //账户登录
                    postNameLoginData();
                }
                break;
            case R.id.iv_SelectAccount:
                if(!this.isFinishing()){
                    // The width is set from the phone field just before showing, so the account
                    // drop-down lines up with that field.
                    popUpWindowAccount.setPopWidth(etPhone.getWidth());
                    popUpWindowAccount.show(etPhone);
                }
                break;
            case R.id.iv_DelAccount:
                // Deletes the account currently in the field; the refresh that follows puts the
                // next remaining saved account, or nothing, into the field.
                delAccount(etPhone.getText().toString());
                break;
            default:
                break;
        }
    }

    //根据地区选择学校
    private void getSchoolsByAreaIdData(String aresid){
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.AresidKey,aresid);
        getData(WebConfig.GetSchoolsByAreaIdUrl, map, new Y_NetWorkSimpleResponse<SchoolsInfoByArea>() {
            @Override
            public void successResponse(SchoolsInfoByArea result) {
                if(WebConfig.successCode == result.getCode()){
                    List<KeyVal> list = new ArrayList<>();
                    for(int i = 0 ; i < result.getResult().size(); i++){
                        KeyVal s = new KeyVal();
                        // Each school becomes a KeyVal with its id for the later schoolid and its
                        // name as the shown key.
                        s.setId(result.getResult().get(i).getNS_ID());
                        s.setKey(result.getResult().get(i).getApp_ns_Name());

                        list.add(s);
                    }
                    popUpWindow.setData(list);
                }else{
                    showToast(result.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject errorObject, int index) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        },SchoolsInfoByArea.class);
    }

    //微信登录
    private void getWxLoginData(String WxCode){
        showNetWorkState();

        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.CodeKey,WxCode);
        map.put(WebConfig.APP_ClientKey, WebConfig.AndroidKey);
        map.put(WebConfig.APP_VerKey, AppUtils.getVersion(this));
        getData(WebConfig.WxLoginUrl, map, new Y_NetWorkSimpleResponse<LoginInfo>() {
            @Override
            public void successResponse(LoginInfo loginInfo) {
                dismissNetWorkState();
                if(WebConfig.successCode == loginInfo.getCode()){
                    // Login type 2 marks WeChat login, which also adds no WeChat-binding flag to
                    // the bundle.
                    initLoginInfo(loginInfo, 2);
                }else{
                    showToast(loginInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject object, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },LoginInfo.class);
    }

    /**
     * loginType is 0 for phone, 1 for student name, 2 for WeChat and 3 for a revalidated token. If
     * the role maps to -1, a message is shown and nothing is stored or opened, so the user stays
     * here.
     */
    private void initLoginInfo(LoginInfo loginInfo,int loginType){
        BaseApplication.AuthType = AppUtils.toAuthByStr(loginInfo.getResult().getTAcUser().getUserrole());
        if(BaseApplication.AuthType == -1){
            showToast(getString(R.string.msg_autherr));
            return ;
        }
        BaseApplication.UserID = String.valueOf(loginInfo.getResult().getTAcUser().getOP_ID());
        BaseApplication.LoginAccount = String.valueOf(loginInfo.getResult().getTAcUser().getOP_Code());
        BaseApplication.UserName = String.valueOf(loginInfo.getResult().getTAcUser().getOP_Name());

        Bundle bundle = new Bundle();
        // Only phone and name logins report whether a WeChat id is bound: 0 when it is null or
        // empty, 1 otherwise.
        if(loginType == 0 || loginType == 1){
            if(loginInfo.getResult().getTAcUser().getWxid() == null || loginInfo.getResult().getTAcUser().getWxid().length() == 0){
                bundle.putInt(StringConfig.isWxIdKey,0);
            }else{
                bundle.putInt(StringConfig.isWxIdKey,1);
            }
        }

        // The account code is recorded for every accepted login, so it appears in the
        // saved-account drop-down next time.
        addAccount(loginInfo.getResult().getTAcUser().getOP_Code());
        bundle.putInt(StringConfig.CountKey,loginInfo.getResult().getTAcUser().getNum());
        // A first login by role 3 goes to FillInfoByFirstActivity with the token passed in the
        // bundle, and the token is not stored as UserToken. Every other case stores the token in
        // memory and in preferences, then opens HomeActivity.
        if("true".equals(loginInfo.getResult().getIsfrist()) && BaseApplication.AuthType == 3){
            bundle.putString(StringConfig.UIDKey,loginInfo.getResult().getTAcUser().getApp_Token());
            bundle.putString(StringConfig.UNameKey,loginInfo.getResult().getTAcUser().getOP_Name());

            startAct(FillInfoByFirstActivity.class,bundle);
        }else{
            BaseApplication.UserToken = loginInfo.getResult().getTAcUser().getApp_Token();
            SavePreference.save(MainActivity.this,StringConfig.UTokenKey, BaseApplication.UserToken);
            startAct(HomeActivity.class,bundle);
        }
        // Runs on both paths, so the login screen is removed from the back stack once a target is
        // opened.
        finish();
    }

    //用户名登录
    private void postNameLoginData(){
        showNetWorkState();
        Map<String,String> map = new HashMap<>();
        // Only the MD5 hash of the password is sent, together with the name and the school id
        // chosen from the drop-down.
        String pwd = MD5Utils.makeMD5(etPwd.getText().toString());

        map.put(WebConfig.OpnameKey,etPhone.getText().toString());
        map.put(WebConfig.OpPasswordKey,pwd);
        map.put(WebConfig.SchoolidKey,schoolid);

        map.put(WebConfig.APP_ClientKey, WebConfig.AndroidKey);
        map.put(WebConfig.APP_VerKey, AppUtils.getVersion(this));
        postData(WebConfig.NameLoginUrl, map, new Y_NetWorkSimpleResponse<LoginInfo>() {
            @Override
            public void successResponse(LoginInfo loginInfo) {
                dismissNetWorkState();
                if(WebConfig.successCode == loginInfo.getCode()){
                    initLoginInfo(loginInfo, 1);
                }else{
                    showToast(loginInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject object, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },LoginInfo.class);
    }

    //手机号登录
    private void postAccountLoginData(){
        showNetWorkState();
        Map<String,String> map = new HashMap<>();
        // The phone login sends the account code and the hashed password, with no city or school;
        // on success the server message is shown before moving on.
        String pwd = MD5Utils.makeMD5(etPwd.getText().toString());

        map.put(WebConfig.OpcodeKey,etPhone.getText().toString());
        map.put(WebConfig.OpPasswordKey,pwd);

        map.put(WebConfig.APP_ClientKey, WebConfig.AndroidKey);
        map.put(WebConfig.APP_VerKey, AppUtils.getVersion(this));
        postData(WebConfig.AccountLoginUrl, map, new Y_NetWorkSimpleResponse<LoginInfo>() {
            @Override
            public void successResponse(LoginInfo loginInfo) {
                dismissNetWorkState();
                if(WebConfig.successCode == loginInfo.getCode()){
                    showToast(loginInfo.getMsg());
                    initLoginInfo(loginInfo, 0);
                }else{
                    showToast(loginInfo.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject object, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },LoginInfo.class);
    }

    //获取版本更新信息
    public void getVersionInfoData(){
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // Sends type "0" and the installed version so the server can report whether a newer build
        // exists.
        map.put(WebConfig.V_TypeKey,"0");
        map.put(WebConfig.V_VersionKey,AppUtils.getVersion(this));
        getData(WebConfig.GetAppVersionInfoUrl, map, new Y_NetWorkSimpleResponse<VersionUpdate>() {
            @Override
            public void successResponse(final VersionUpdate versionUpdate) {
                dismissNetWorkState();
                if(WebConfig.successCode == versionUpdate.getCode()){
                    final VersionUpdate.ResultBean result = versionUpdate.getResult();
                    // The dialog needs both the download URL and the description, and it appears
                    // only when the URL is non-empty.
                    if(result.getV_apkurl() == null || result.getV_updatadesc() == null){
                        return ;
                    }

                    if(result.getV_apkurl().length() > 0){
                        final String title = MainActivity.this.getString(R.string.title_newver) + result.getV_version();
                        confirmDialog.setTvTitle(title);

                        confirmDialog.setTvContentLeft();
                        confirmDialog.setTvContent(result.getV_updatadesc());

                        final String updateStr = getString(R.string.title_update);
                        String updateBtStr = updateStr;
                        // Off WiFi the confirm button uses a label warning about mobile data, but
                        // the action is the same.
                        if(!AppUtils.isWifi(MainActivity.this)){
                            updateBtStr = getString(R.string.title_updatebydata);
                        }

                        confirmDialog.setBtnText(getString(R.string.title_cancel),updateBtStr);
                        confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                StartDownload(result);
                            }
                        });
                        confirmDialog.show();
                    }
                }
            }

            @Override
            public void failResponse(JSONObject object, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },VersionUpdate.class);
    }

    /**
     *
     * 开启更新服务
     *
     */
    private void StartDownload(VersionUpdate.ResultBean resultBean){
        // The file name is built from the server version, so version 2.1 gives "Update_2.1.apk".
        // The service receives this name along with the download URL.
        String apkFileName = "Update_" + resultBean.getV_version() + ".apk";
        Intent serviceIntent = new Intent(this, DownloadFileService.class);
        serviceIntent.putExtra(StringConfig.WebUrlKey,resultBean.getV_apkurl());
        serviceIntent.putExtra(StringConfig.FileNameKey,apkFileName);
        startService(serviceIntent);
    }
}
