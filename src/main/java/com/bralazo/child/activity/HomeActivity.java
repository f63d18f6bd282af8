/*
 * Main screen: a five-page fragment pager with a bottom icon bar, kept in step through selectState
 * whether the user taps an icon or swipes. On start it may open the growing-tree web page, a
 * notice dialog or the WeChat binding screen, depending on session state and intent extras. It
 * then sets the push alias and quietly checks for an app update. Changing the avatar is a chain:
 * an image-pick result (request 10) starts a square crop into a fixed temp file, the crop result
 * asks for confirmation, then the file is uploaded and the returned URL is posted as the new
 * avatar.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.activity.user.BindingWxActivity;
import com.bralazo.child.adapter.ViewPagerAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.UploadFile;
import com.bralazo.child.entity.VersionUpdate;
import com.bralazo.child.event.LogoutEvent;
import com.bralazo.child.event.UpdateUserInfoEvent;
import com.bralazo.child.event.base.BaseEvent;
import com.bralazo.child.fragment.CourseFragment;
import com.bralazo.child.fragment.MarkFragment;
import com.bralazo.child.fragment.MsgFragment;
import com.bralazo.child.fragment.MyFragment;
import com.bralazo.child.fragment.ThemeFragment;
import com.bralazo.child.service.DownloadFileService;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.IconBarView;
import com.bralazo.child.view.NewNoticeDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Funciton:首页
 */
public class HomeActivity extends BaseActivity {

    private ViewPager vpViewPager;

    private IconBarView ibvMsg;
    private IconBarView ibvMark;
    private IconBarView ibvTheme;
    private IconBarView ibvCourse;
    private IconBarView ibvMy;

    /**
     * The order is fixed: indices 0 to 4 must match the cases in widgetClick and selectState.
     */
    private List<Fragment> fragmentList;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Kept as a direct reference so that events and the avatar upload can reload its user info or
     * log it out.
     */
    private MyFragment myFragment;
    /**
     * One dialog is shared by the crop confirmation and the update prompt, and each use resets its
     * text and listeners.
     */
    private ConfirmDialog confirmDialog;
    private NewNoticeDialog newNoticeDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home_layout);
        // Registered here and unregistered in onDestroy, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        setShowBackBtn(false);
        setBackImageView(R.mipmap.top_logo);
        vpViewPager = (ViewPager) findViewById(R.id.vp_ViewPager, false);
        ibvMsg = (IconBarView) findViewById(R.id.ibv_Msg, true);
        ibvMark = (IconBarView) findViewById(R.id.ibv_Mark, true);
        ibvTheme = (IconBarView) findViewById(R.id.ibv_Theme, true);
        ibvCourse = (IconBarView) findViewById(R.id.ibv_Course, true);
        ibvMy = (IconBarView) findViewById(R.id.ibv_My, true);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new MsgFragment());
        fragmentList.add(new MarkFragment());
        fragmentList.add(new ThemeFragment());
        fragmentList.add(new CourseFragment());
        myFragment = new MyFragment();
        fragmentList.add(myFragment);

        // Reuses the adapter if initData runs again on this instance and only swaps in the new
        // fragments.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        } else {
            viewPagerAdapter.setFragments(fragmentList);
        }
        vpViewPager.setAdapter(viewPagerAdapter);
        vpViewPager.setCurrentItem(0);
        // A limit equal to the page count keeps all five fragments alive, so swiping does not
        // recreate them.
        vpViewPager.setOffscreenPageLimit(fragmentList.size());
        // Sets the first title and icon directly rather than waiting for a page-change callback.
        selectState(0);

        confirmDialog = new ConfirmDialog(this);

        // AuthType 为 3 时打开成长树页面
        if (BaseApplication.AuthType == 3) {
            Bundle bundle = new Bundle();
            bundle.putString(StringConfig.ActivityTitleKey, getString(R.string.title_growingtrees));
            Map<String, String> params = new HashMap<>();
            // The token is sent as a query parameter of the web page URL, which is passed on as
            // WebUrlKey.
            params.put(WebConfig.TokenKey, BaseApplication.UserToken);
            bundle.putBoolean(StringConfig.IsTreeKey, true);
            String turl = AppUtils.GetRequestParameterUtils(WebConfig.GrowingTreeUrl,params);
            bundle.putString(StringConfig.WebUrlKey, turl);
            startAct(WebViewActivity.class, bundle);
        }

        // A positive count extra shows the notice dialog; if the extra is missing it defaults to
        // 0, so no dialog appears.
        if (getIntent().getIntExtra(StringConfig.CountKey, 0) > 0) {
            newNoticeDialog = new NewNoticeDialog(this);
            newNoticeDialog.show();
        }

        // Only an explicit 0 opens the binding screen; a missing extra defaults to -1 and is
        // ignored.
        if (getIntent().getIntExtra(StringConfig.isWxIdKey, -1) == 0) {
            startAct(BindingWxActivity.class);
        }

        // The alias is the user ID plus "_new", so an empty UserID gives the alias "_new".
        JPushInterface.setAlias(this, 0, BaseApplication.UserID + "_new");
        LogerUtils.debug(BaseApplication.UserID + "_new");


        // false makes the check quiet: there is no progress indicator and no toast for a
        // non-success code.
        getVersionInfoData(false);
    }

    @Subscribe
    public void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent instanceof UpdateUserInfoEvent) {
            if (myFragment != null) {
                myFragment.loadUserInfo();
            }
        } else if (baseEvent instanceof LogoutEvent) {
            myFragment.logout();

        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectState(position);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only moves the pager; the page listener then calls selectState to update the title and
        // icons.
        switch (v.getId()) {
            case R.id.ibv_Msg:
                vpViewPager.setCurrentItem(0);
                break;
            case R.id.ibv_Mark:
                vpViewPager.setCurrentItem(1);
                break;
            case R.id.ibv_Theme:
                vpViewPager.setCurrentItem(2);
                break;
            case R.id.ibv_Course:
                vpViewPager.setCurrentItem(3);
                break;
            case R.id.ibv_My:
                vpViewPager.setCurrentItem(4);
                break;
        }
    }

    private void selectState(int checkId) {
        // Guards only the title lookup; the icon reset below still runs for any id.
        if (checkId < StringConfig.FBarTitleArr.length) {
            setTitleBarViewTitle(getString(StringConfig.FBarTitleArr[checkId]));
        }

        // Clears every icon first, then highlights one; an id outside 0 to 4 leaves none
        // highlighted.
        ibvMsg.setIcon(R.mipmap.fbar_msg_unsel,false);
        ibvMark.setIcon(R.mipmap.fbar_mark_unsel,false);
        ibvTheme.setIcon(R.mipmap.fbar_theme_unsel,false);
        ibvCourse.setIcon(R.mipmap.fbar_course_unsel,false);
        ibvMy.setIcon(R.mipmap.fbar_my_unsel,false);

        switch (checkId) {
            case 0:
                ibvMsg.setIcon(R.mipmap.fbar_msg_sel,true);
                break;
            case 1:
                ibvMark.setIcon(R.mipmap.fbar_mark_sel,true);
                break;
            case 2:
                ibvTheme.setIcon(R.mipmap.fbar_theme_sel,true);
                break;
            case 3:
                ibvCourse.setIcon(R.mipmap.fbar_course_sel,true);
                break;
            case 4:
                ibvMy.setIcon(R.mipmap.fbar_my_sel,true);
                break;
        }
    }

    /**
     * A fixed temp file, evaluated when the activity is constructed. It is both the crop output
     * and the file that gets uploaded.
     */
    private String outputPath = Environment.getExternalStorageDirectory().getPath() + StringConfig.TempPath + "head_temp.jpg";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // After a successful crop, the first button only closes the dialog and the second uploads
        // the cropped file. On that path the dialog stays open until postHeadData succeeds.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            confirmDialog.setTvContent(getString(R.string.msg_cmloadheadimg));
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogerUtils.debug("outputPath==" + outputPath);
                    List<File> files = new ArrayList<>();
                    files.add(new File(outputPath));
                    UploadImgData(files);
                }
            });
            confirmDialog.show();
        }


        // Request 10 returns picked images with a type tag; an empty array ends the handling here.
        if (requestCode == 10 && resultCode == RESULT_OK && result != null) {
            String imgType = result.getStringExtra(StringConfig.ChooseImgTypeKey);
            String[] imgStr = result.getStringArrayExtra(StringConfig.ChooseImgListKey);
            if (imgStr.length == 0) {
                return;
            }
            // "headimg" is the only type handled; other tags fall through with no action.
            switch (imgType) {
                case "headimg":
                    LogerUtils.debug("outputPath==" + outputPath);
                    // The authority string must match the FileProvider that the app manifest
                    // declares, or getUriForFile fails.
                    Uri inUri = FileProvider.getUriForFile(this, "com.bralazo.child.fileprovider", new File(imgStr[0]));
                    Uri outUri = FileProvider.getUriForFile(this, "com.bralazo.child.fileprovider", new File(outputPath));
                    // Creates the temp directory first so the crop screen can write its output
                    // file there.
                    File parentFile = new File(outputPath);
                    if (!parentFile.getParentFile().exists()) {
                        parentFile.getParentFile().mkdirs();
                    }

                    // Launches the square crop; its result comes back here as Crop.REQUEST_CROP.
                    Crop.of(inUri, outUri).asSquare().start(this);

                    break;
            }
        }
    }

    /**
     * Posts the files with the token as a header. On code 1, the URL of the first file that
     * uploaded successfully goes to postHeadData; any other code shows the server's message. If no
     * file succeeds, nothing further happens.
     */
    private void UploadImgData(final List<File> files) {

        showNetWorkState(getString(R.string.msg_uploadfile));


        Map<String, String> head = new HashMap<>();
        head.put(WebConfig.TokenKey, BaseApplication.UserToken);
        postFileData(WebConfig.UploadFileUrl, head, files, new Y_NetWorkSimpleResponse<UploadFile>() {
            @Override
            public void successResponse(UploadFile uploadFile) {
                dismissNetWorkState();
                if (uploadFile.getCode() == 1) {
                    if (uploadFile.getResult().getSuccessFiles().size() > 0) {
                        String url = uploadFile.getResult().getSuccessFiles().get(0).getUrl();
                        postHeadData(url);
                    }
                } else {
                    showToast(uploadFile.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, UploadFile.class);
    }


    /**
     * 提交头像
     */
    private void postHeadData(String url) {
        // On success it closes the confirmation dialog, reloads the "my" page and shows the
        // server's reply as a toast.
        showNetWorkState();

        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.UserphotoKey, url);
        postData(WebConfig.PostUserHeadUrl, params, new NetWorkResponse() {
            @Override
            public void successResponse(String str) {
                dismissNetWorkState();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                myFragment.loadUserInfo();
                showToast(str);
            }

            @Override
            public void failResponse(JSONObject jsonResult, String errorMsg) {
                showToast(errorMsg);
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
     * updataItem true means a visible check: it shows a progress indicator and a toast when the
     * server does not return the success code. false stays silent in those cases.
     */
    public void getVersionInfoData(final boolean updataItem) {
        if (updataItem) {
            showNetWorkState();
        }

        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // Sends type "0" and the installed version so that the server can decide whether a newer
        // build exists.
        params.put(WebConfig.V_TypeKey, "0");
        params.put(WebConfig.V_VersionKey, AppUtils.getVersion(this));

        getData(WebConfig.GetAppVersionInfoUrl, params, new Y_NetWorkSimpleResponse<VersionUpdate>() {
            @Override
            public void successResponse(VersionUpdate versionUpdate) {
                dismissNetWorkState();
                if (WebConfig.successCode == versionUpdate.getCode()) {
                    final VersionUpdate.ResultBean versionInfo = versionUpdate.getResult();
                    // Both the APK URL and the description are required; a missing field skips the
                    // prompt without a message.
                    if (versionInfo.getV_apkurl() == null || versionInfo.getV_updatadesc() == null) {
                        return;
                    }
                    // An empty URL means there is nothing to install, so no dialog is shown.
                    if (versionInfo.getV_apkurl().length() > 0) {
                        String title = getString(R.string.title_newver) + versionInfo.getV_version();

                        confirmDialog.setTvTitle(title);
                        confirmDialog.setTvContentLeft();
                        confirmDialog.setTvContent(versionInfo.getV_updatadesc());
                        String leftStr = getString(R.string.title_update);
                        // Off Wi-Fi, the confirm button uses the label that warns about updating
                        // over mobile data.
                        if (!AppUtils.isWifi(HomeActivity.this)) {
                            leftStr = getString(R.string.title_updatebydata);
                        }
                        confirmDialog.setBtnText(getString(R.string.title_cancel), leftStr);
                        confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog before handing the download to the service.
                                confirmDialog.dismiss();
                                StartDownload(versionInfo);
                            }
                        });
                        confirmDialog.show();
                    }
                } else {
                    if (updataItem)
                        showToast(versionUpdate.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonResult, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, VersionUpdate.class);
    }

    /**
     * 开始下载
     */
    private void StartDownload(VersionUpdate.ResultBean result) {
        // A version of "1.2.0" gives the file name "Update_1.2.0.apk", which is passed to the
        // download service along with the APK URL.
        String filename = "Update_" + result.getV_version() + ".apk";
        Intent intent = new Intent(this, DownloadFileService.class);
        intent.putExtra(StringConfig.WebUrlKey, result.getV_apkurl());
        intent.putExtra(StringConfig.FileNameKey, filename);
        startService(intent);
    }
}
