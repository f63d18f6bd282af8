package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.LeYuanContent;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.Utils;

import rx.Observable;
import rx.Subscriber;

public class LeYuanWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    /**
     * Last started page URL that does not contain "android_asset". It stays null until the first
     * such page starts, and it is read by the error handler and by onBackPressed.
     */
    private String zfpay;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View getContentView(Bundle savedInstanceState) {
        setTitle("");
        toolbar_back.setOnClickListener(this);
        // Registered with the stack manager so onBackPressed can pop this instance and then
        // inspect the first activity.
        StackUtils.getStackManager().pushActivity(this);

        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        // 设置浏览器支持的功能
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode scales pages to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        //添加到layout显示
        relativeLayout.addView(mWebView);
        // The request runs only with both the extra and a login bean, and it reads the token from
        // the first userinfo entry. Otherwise nothing is loaded.
        if (getIntent().hasExtra("urlpkid")) {
            String urlpkid = getIntent().getStringExtra("urlpkid");
            if (HappyChildApplication.getmUserLoginBean() != null) {
                String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
                requestStudent(token, urlpkid);
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.startsWith("https://wx.tenpay.com")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("Referer", "http://shop.example");
                    intent.setData(Uri.parse(url));
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("Referer", "http://shop.example");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    if (zfpay == "") {
                    } else {
                        url = zfpay;
                    }
                } else {
                    // The bundled error page is excluded, so after error.html loads zfpay still
                    // holds the remote URL that failed.
                    if (url.indexOf("android_asset") < 0) {
                        zfpay = url;
                    }
                    super.onPageStarted(view, url, favicon);
                    // Started for every recorded page start and stopped in onPageFinished or in
                    // the request callbacks.
                    Utils.startProgressDialog(mContext, "加载中...", false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (failingUrl.startsWith("weixin://wap/pay?")) {
                    if (zfpay == "") {
                    } else {
                        failingUrl = zfpay;
                    }
                    view.loadUrl(failingUrl);
                } else {
                    view.loadUrl("file:///android_asset/error/error.html");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.stopProgressDialog();
            }
        });
        return relativeLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back://返回按钮
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the fixed action "Leyuancontent", the token, urlpkid, "android", the OS version, the
     * device id, and the width and height rates (each converted to a string with + ""). Both
     * onNext and onError stop the progress dialog.
     */
    public void requestStudent(String token, String urlpkid) {
        final API api = RxNet.registerApiService(API.class);
        Observable<LeYuanContent> mObservable = api.getLeYuanContent("Leyuancontent", token, urlpkid, "android", HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + "");
        RxNet.request(mContext, mObservable, new Subscriber<LeYuanContent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
            }

            @Override
            public void onNext(LeYuanContent content) {
                Utils.stopProgressDialog();
                // Title and URL are applied only when processResult accepts the returned ret_code.
                if (RxNet.processResult(content.getRet_code(), content.getErr_msg())) {
                    setTitle(content.getResult().getClassname());
                    mWebView.loadUrl(content.getResult().getUrl());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // WebView history is used only while the last recorded page does not contain
        // "shop.example". Once it does, back leaves the activity even if history remains.
        if (mWebView != null && mWebView.canGoBack() && zfpay.indexOf("shop.example") < 0) {
            mWebView.goBack();
        } else {
            StackUtils.getStackManager().popActivity(this);
            Activity firstActivity = StackUtils.getStackManager().getFirstActivity();
            // If the stack is empty after popping, or its first activity is not MainActivity,
            // MainActivity is started.
            if (firstActivity == null || !(firstActivity instanceof MainActivity)) {
                startOtherActivity(MainActivity.class);
            }
        }
    }
}
