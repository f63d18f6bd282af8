package com.bralazo.child.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnovel.base.BaseActivity;

/**
 * A web page of the theme area: a good-habit article (GoodHabitsActivity, extra "url") or a theme
 * without a screen of its own (HomeThemeAdapter, extras "title", "url", "userId"). The title is
 * the theme's name, else "详情".
 */
public class GoodSituationDetailActivity extends BaseActivity {
    private WebView webView;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);
        toolbar_back.setOnClickListener(v -> onBackPressed());
        webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps loading in this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only from the first page. The
        // toolbar arrow goes through here too.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
