/*
 * Shows a detail page in a full-screen WebView, with a share button and an optional edit button in
 * the toolbar, all configured from Intent extras. getContentView builds the toolbar and WebView,
 * then loads either inline HTML from "detail" or a page from "url". A WebViewClient shows a
 * progress dialog while each page loads. If loading fails, it swaps in a bundled error page.
 * onClick routes the back and share buttons, and share reads its title, text, image and link from
 * more extras. The activity is pushed on StackUtils' stack when built and popped on back.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.Utils;

public class YinJiDetailWebViewActivity extends BaseActivity implements View.OnClickListener {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View getContentView(Bundle savedInstanceState) {
        // Uses the "title" extra when present, otherwise a fixed default title.
        if (getIntent().hasExtra("title"))
            setTitle(getIntent().getStringExtra("title"));
        else
            setTitle("详情");
        toolbar_back.setOnClickListener(this);
        // Registered here so that onBackPressed can pop this same instance.
        StackUtils.getStackManager().pushActivity(this);
        getToolbar_right_left_image().setVisibility(View.VISIBLE);
        getToolbar_right_left_image().setImageResource(R.drawable.ym_share);
        // Sizes the share icon to a 26dp by 26dp square before attaching its click listener.
        getToolbar_right_left_image().setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 26), DensityUtils.dp2px(mContext, 26), 0, 0, 0, 0, 0, 1));
        getToolbar_right_title().setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 5), DensityUtils.dp2px(mContext, 5), 0);
        getToolbar_right_left_image().setOnClickListener(this);
        RelativeLayout baseLinearLayout = man.getRelativeLayout(mContext, 0, 0);
        final WebView webView = new WebView(mContext);
        webView.setLayoutParams(man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        baseLinearLayout.addView(webView);
        // "detail" takes precedence over "url". If neither extra is present, nothing is loaded and
        // the view stays blank. The null base URL means the inline HTML has no origin for
        // resolving relative links.
        if (getIntent().hasExtra("detail"))
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("detail"), "text/html", "utf-8", null);
        else if (getIntent().hasExtra("url"))
            webView.loadUrl(getIntent().getStringExtra("url"));
        // The edit button appears only when "isedit" is exactly 1. A missing extra defaults to 0
        // and keeps it hidden.
        if (getIntent().getIntExtra("isedit", 0) == 1) {
            getToolbar_right_title().setText("编辑");
            getToolbar_right_title().setVisibility(View.VISIBLE);
            getToolbar_right_title().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the yinjiid, schoolid and classid extras unchanged, with upload set
                    // to false, so the publish screen edits this existing entry.
                    Intent intent = new Intent(mContext, YinjiPublishActivity.class);
                    intent.putExtra("yinjiid", getIntent().getStringExtra("yinjiid"));
                    intent.putExtra("upload", false);
                    intent.putExtra("schoolid", getIntent().getStringExtra("schoolid"));
                    intent.putExtra("classid", getIntent().getStringExtra("classid"));
                    mContext.startActivity(intent);
                }
            });
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every page start, including the error page loaded from
                // onReceivedError, so the dialog is shown again for that page.
                Utils.startProgressDialog(mContext, "加载中...", false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // show the bundled error page instead of the failed one
                view.loadUrl("file:///android_asset/error/error.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened in onPageStarted, so each start is balanced by a
                // finish.
                Utils.stopProgressDialog();
            }
        });
        return baseLinearLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right_left_image:
                // The share link always comes from the "url" extra, even when the page was
                // rendered from "detail". In that case it may be null.
                String url = getIntent().getStringExtra("url");
                share(getIntent().getStringExtra("sharetitle"), getIntent().getStringExtra("contents"), getIntent().getStringExtra("image"), url);
                break;
        }
    }

    private void share(String title, String contents, String imageUrl, String shareUrl) {
        // Limits the share panel to these four targets.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        ShareAction shareAction = new ShareAction(this).setDisplayList(displaylist)
                .withTitle(title).withTargetUrl(shareUrl);
        // A missing or empty image URL becomes "" before it is passed to UMImage.
        if (TextUtils.isEmpty(imageUrl))
            imageUrl = "";
        // Empty or null contents are shared as a single space rather than an empty text.
        if (TextUtils.isEmpty(contents))
            shareAction.withText(" ");
        else
            shareAction.withText(contents);
        // If building the image throws, the exception is only printed, and the panel still opens
        // without an image.
        try {
            shareAction.withMedia(new UMImage(this, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareAction.open();
        // Assigned after open(), once for each share tap.
        Config.dialog = new ProgressDialog(this);
    }

    @Override
    public void onBackPressed() {
        // Back pops this activity from the StackUtils stack instead of calling the default back
        // handling.
        StackUtils.getStackManager().popActivity(this);
    }
}
