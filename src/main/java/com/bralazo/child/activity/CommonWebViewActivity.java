/*
 * Shows a web page or an HTML string passed in the launching intent inside a full-size WebView,
 * with an optional share button in the toolbar. getContentView reads the intent extras to set the
 * title, decide on the share button, build the layout and start loading. Its WebViewClient then
 * shows a progress dialog while each page loads and swaps in a bundled error page on failure.
 * onClick routes toolbar taps either to finish or to share, which builds a share panel from the
 * same intent's title, contents, imgurl and url extras.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bralazo.child.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.Utils;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
   
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public View getContentView(Bundle savedInstanceState) {
        // The title extra wins when present, otherwise a fixed default is used; the urlpageid
        // checks below run afterwards, so they override either one.
        if (getIntent().hasExtra("title"))
            setTitle(getIntent().getStringExtra("title"));
        else
            setTitle("详情");
        if ("syrgnewsview".equals(getIntent().getStringExtra("urlpageid")))
            setTitle("详情");
        if ("memberpayview".equals(getIntent().getStringExtra("urlpageid")))
            setTitle("在线支付");
        toolbar_back.setOnClickListener(this);
        // The share button appears for any isShare value except -1. A missing extra also reads as
        // -1, so the button stays hidden then, just as it does for an extra explicitly set to -1.
        if (getIntent().getIntExtra("isShare", -1) != -1) {
            getToolbar_right_image().setVisibility(View.VISIBLE);
            getToolbar_right_image().setImageResource(R.drawable.ym_share);
            // Sizes the share icon to a 27 by 27 dp square, converted to pixels for the current
            // screen density.
            getToolbar_right_image().setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 27), DensityUtils.dp2px(mContext, 27), 0, 0, 0, 20, 0, 1));
            getToolbar_right_image().setOnClickListener(this);
        }
        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);

        WebView myWebView = new WebView(mContext);
        myWebView.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.requestFocus();
        // 设置WebView属性，能够执行Javascript脚本
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(false);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        relativeLayout.addView(myWebView);
        // 加载需要显示的网页
        if (getIntent().hasExtra("detail")) {
            myWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("detail"), "text/html", "utf-8", null);
        } else if (getIntent().hasExtra("url")) {
            myWebView.loadUrl(getIntent().getStringExtra("url"));
        }
        // 设置Web视图
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including the error page loaded below, opens the loading dialog
                // that onPageFinished closes.
                Utils.startProgressDialog(mContext, "加载中...", false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the content with a page bundled in the app's assets
                // instead of the WebView's own error screen.
                view.loadUrl("file:///android_asset/error/error.html");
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
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.toolbar_right_image:
                // Sharing reads the launching intent's extras, so the target url is the url extra
                // even when the page came from the detail extra.
                String imageUrl = getIntent().getStringExtra("imgurl");
                String content = getIntent().getStringExtra("contents");
                share(getIntent().getStringExtra("title"), content,
                        imageUrl, getIntent().getStringExtra("url"));
                break;
            default:
                break;
        }
    }
    private void share(String title, String shareContent, String shareImgUrl, String shareUrl) {

        // Limits the share panel to these four targets, in this order.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE};

        ShareAction shareAction = new ShareAction(this).setDisplayList(displaylist)
                .withTitle(title).withTargetUrl(shareUrl);

        // TextUtils.isEmpty covers both null and "", so UMImage always receives a non-null string.
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = "";
        }

        if (TextUtils.isEmpty(shareContent)) {
            // Empty content is replaced with a single space rather than left unset.
            shareAction.withText(" ");
        } else {
            shareAction.withText(shareContent);
        }
        // If building the image throws, the error is printed and the panel still opens without
        // image media.
        try {
            shareAction.withMedia(new UMImage(this, shareImgUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareAction.open();
        Config.dialog = new ProgressDialog(this);
    }
}
