/*
 * Builds the account screen. After the layout is inflated, initData looks up the views, shows the
 * honor-hall row only when BaseApplication.AuthType is 3, prints the app version and requests the
 * user profile. The profile reply fills the avatar and names, updates the shared AuthType, and
 * records in isBindWx whether a Wxid is present; isBindWx is later passed to the user-details
 * screen. initWidget gives each list row a screen launch, the update check, cache clearing or a
 * web page, and widgetClick handles the three views looked up with the true flag. Logging out, by
 * choice or when the reply requires it, clears the stored token and restarts at MainActivity.
 */
package com.bralazo.child.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.activity.user.HonorHallActivity;
import com.bralazo.child.activity.user.MyIntegralActivity;
import com.bralazo.child.activity.user.OnLinePayActivity;
import com.bralazo.child.activity.user.OnLinePayListActivity;
import com.bralazo.child.activity.user.UserDetailsActivity;
import com.bralazo.child.activity.wallet.WalletActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.LoginInfo;
import com.bralazo.child.fragment.base.FrameFragmentV4;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.ListItemView;
import com.bralazo.child.view.albums.AlbumActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:我的
 */
public class MyFragment extends FrameFragmentV4 {
    private View view;
    private ImageView ivUserHead;
    private TextView tvAccountName, tvNickName, tvExitAccount;
    private ListItemView livHonorHall, livWallet, livIntegral, livLatestfeatures, livHelp, livVersionUpdate, livClearCache, livOnLinePay;
    private ConfirmDialog confirmDialog;
    private RelativeLayout rlUserInfo;
    private ListItemView livVersionDeclaration;
    /**
     * Set from each successful profile reply and sent to UserDetailsActivity under TypeKey; it
     * stays false until the first such reply arrives.
     */
    private boolean isBindWx = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kept in a field because initData looks up every child view inside it.
        view = inflater.inflate(R.layout.fragment_my_layout, container, false);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The true flag is passed only for the avatar, the exit text and the user-info block,
        // which are the three ids widgetClick switches on. The list rows get their own listeners
        // in initWidget instead.
        ivUserHead = (ImageView) findViewById(view, R.id.iv_UserHead, true);
        tvAccountName = (TextView) findViewById(view, R.id.tv_AccountName, false);
        tvNickName = (TextView) findViewById(view, R.id.tv_NickName, false);
        tvExitAccount = (TextView) findViewById(view, R.id.tv_ExitAccount, true);
        livHonorHall = (ListItemView) findViewById(view, R.id.liv_HonorHall, false);
        livWallet = (ListItemView) findViewById(view, R.id.liv_Wallet, false);
        livIntegral = (ListItemView) findViewById(view, R.id.liv_Integral, false);
        livLatestfeatures = (ListItemView) findViewById(view, R.id.liv_Latestfeatures, false);
        livHelp = (ListItemView) findViewById(view, R.id.liv_Help, false);
        rlUserInfo = (RelativeLayout) findViewById(view, R.id.rl_UserInfo, true);
        livVersionUpdate = (ListItemView) findViewById(view, R.id.liv_VersionUpdate, false);
        livClearCache = (ListItemView) findViewById(view, R.id.liv_ClearCache, false);
        livVersionDeclaration = (ListItemView) findViewById(view, R.id.liv_VersionDeclaration, false);
        livOnLinePay = (ListItemView) findViewById(view, R.id.liv_OnLinePay, false);
        // One dialog serves both the cache-clear and logout prompts, and each use resets its text
        // and both button listeners before showing it.
        confirmDialog = new ConfirmDialog(getActivity());
        // Uses the AuthType already cached at this point. The profile reply below may change
        // AuthType but does not touch this row's visibility.
        if (BaseApplication.AuthType == 3) {
            livHonorHall.setVisibility(View.VISIBLE);
        } else {
            livHonorHall.setVisibility(View.GONE);
        }
        // Prefixes whatever AppUtils.getVersion returns with "v", so a version of 2.1 shows as
        // v2.1.
        livVersionUpdate.setTvItemContent("v" + AppUtils.getVersion(getActivity()));
        // Issued last, after every view field the reply writes to has been assigned.
        getUserInfoData();
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        livOnLinePay.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AuthType is read at click time, so a value refreshed by the profile reply
                // applies here: 3 opens OnLinePayActivity and any other value opens
                // OnLinePayListActivity.
                if (BaseApplication.AuthType == 3) {
                    ((BaseActivity) getActivity()).startAct(OnLinePayActivity.class);
                } else {
                    ((BaseActivity) getActivity()).startAct(OnLinePayListActivity.class);
                }
            }
        });
        livWallet.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).startAct(WalletActivity.class);
            }
        });
        livHonorHall.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).startAct(HonorHallActivity.class);
            }
        });

        livIntegral.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).startAct(MyIntegralActivity.class);
            }
        });
        livVersionUpdate.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).getVersionInfoData(true);
            }
        });
        livClearCache.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.setTvContent(getString(R.string.msg_confimdeletecache));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first listener is the cancel path and only closes the dialog.
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes files by suffix: .apk under the update cache on external
                        // storage, then .jpg and .png under the temp cache. It then empties
                        // Universal Image Loader's disk cache, while its memory cache is left as
                        // it is.
                        AppUtils.RecursionDeleteFile(new File(Environment.getExternalStorageDirectory().getPath() + AppUtils.getAppUpdateCachePath()), ".apk");
                        AppUtils.RecursionDeleteFile(new File(AppUtils.getAppTempCachePath()), ".jpg");
                        AppUtils.RecursionDeleteFile(new File(AppUtils.getAppTempCachePath()), ".png");
                        ImageLoader.getInstance().clearDiskCache();
                        showToast(getString(R.string.msg_clearcacheok));
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
        livLatestfeatures.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "1", "2" and "3" pick the web content for the latest-features, help and
                // version-declaration rows, and the row title becomes the screen title.
                toAppInfoData("1", livLatestfeatures.getTvItemTitle());
            }
        });
        livHelp.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAppInfoData("2", livHelp.getTvItemTitle());
            }
        });
        livVersionDeclaration.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAppInfoData("3", livVersionDeclaration.getTvItemTitle());
            }
        });
    }

    /**
     * Lets the host re-run the profile request; the request uses whatever
     * BaseApplication.UserToken holds at call time.
     */
    public void loadUserInfo() {
        getUserInfoData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_UserInfo:
                Bundle bundle = new Bundle();
                // Carries the Wxid state from the last successful profile reply, or false if none
                // has arrived yet.
                bundle.putBoolean(StringConfig.TypeKey, isBindWx);
                ((BaseActivity) getActivity()).startAct(UserDetailsActivity.class, bundle);
                break;
            case R.id.tv_ExitAccount:
                confirmDialog.setTvContent(getString(R.string.msg_confimexitlogout));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming goes through logout, which also dismisses this dialog.
                        MyFragment.this.logout();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.iv_UserHead:
                //头像
                Bundle bundleface = new Bundle();
                // The album picker is limited to one image and tagged "headimg", and it is started
                // with request code 10.
                bundleface.putInt(StringConfig.MaxLengthKey, 1);
                bundleface.putString(StringConfig.ChooseImgTypeKey, "headimg");
                ((BaseActivity) getActivity()).startAct(AlbumActivity.class, bundleface, 10);
                break;
        }
    }

    /**
     * 注销
     */
    public void logout() {
        //注销
        getLogoutData();
        // getLogoutData has already copied the current UserToken into its request params by this
        // point, so clearing the token afterwards does not affect that request.
        JPushInterface.deleteAlias(getActivity(), 0);
        // This must follow getLogoutData; if the order were swapped, the logout request would
        // carry an empty token.
        BaseApplication.UserToken = "";
        // Overwrites the persisted token under UTokenKey with the empty string.
        SavePreference.save(getActivity(), StringConfig.UTokenKey, BaseApplication.UserToken);
        ((BaseActivity) getActivity()).finish();
        ((BaseActivity) getActivity()).startAct(MainActivity.class);
        // The null check lets logout run even before initData has created the dialog.
        if (confirmDialog != null)
            confirmDialog.dismiss();
    }


    /**
     * Opens WebViewActivity with the row title and a type code that tells it which page to show.
     */
    private void toAppInfoData(String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(StringConfig.ActivityTitleKey, title);
        bundle.putString(StringConfig.TypeKey, type);
        ((BaseActivity) getActivity()).startAct(WebViewActivity.class, bundle);
    }

    /**
     * Fire-and-forget: success is ignored, a failed reply toasts its text, and endResponse toasts
     * the network-error message.
     */
    private void getLogoutData() {
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        ((BaseActivity) getActivity()).getData(WebConfig.LogoutUrl, params, new NetWorkResponse() {
            @Override
            public void successResponse(String text) {
            }

            @Override
            public void failResponse(JSONObject responseResult, String text) {
                showToast(text);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        });
    }

    /**
     * Fetches the profile for the current token and parses the reply into LoginInfo, which drives
     * the header views, AuthType and isBindWx.
     */
    private void getUserInfoData() {
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        ((BaseActivity) getActivity()).getData(WebConfig.GetUserInfoUrl, params, new Y_NetWorkSimpleResponse<LoginInfo>() {
            @Override
            public void successResponse(LoginInfo obj) {
                // Only a code equal to WebConfig.successCode is read as a profile; 422 logs out
                // and any other code toasts the server's msg.
                if (WebConfig.successCode == obj.getCode()) {
                    // Only a null logo falls back to the bundled default face; a non-null value,
                    // including an empty string, is handed to the image loader.
                    if (obj.getResult().getTAcUser().getOP_UserLogo() == null) {
                        ivUserHead.setImageResource(R.mipmap.defaultface);
                    } else {
                        PicLoadingUtils.initImageLoader(obj.getResult().getTAcUser().getOP_UserLogo(), ivUserHead);
                    }
                    tvAccountName.setText(obj.getResult().getTAcUser().getOP_Code());
                    tvNickName.setText(obj.getResult().getTAcUser().getOP_Name());
                    //权限类型
                    BaseApplication.AuthType = AppUtils.toAuthByStr(obj.getResult().getTAcUser().getUserrole());
                    if (BaseApplication.AuthType == -1) {
                        showToast(getString(R.string.msg_autherr));
                        logout();
                    } else {
                        // Wxid counts as bound only when it is non-null and non-empty, so "" sets
                        // isBindWx to false.
                        if (obj.getResult().getTAcUser().getWxid() != null && obj.getResult().getTAcUser().getWxid().length() > 0) {
                            isBindWx = true;
                        } else {
                            isBindWx = false;
                        }
                    }
                } else if (obj.getCode() == 422) {
                    // A 422 code skips the profile fields entirely and goes straight to logout.
                    logout();
                } else {
                    showToast(obj.getMsg());
                }
            }

            @Override
            public void endResponse() {
                // Toasts the network-error message whenever the request's end callback fires.
                showToast(getString(R.string.msg_networkerr));
            }

            @Override
            public void failResponse(JSONObject responseResult, int code) {
            }
        }, LoginInfo.class);
    }
}
