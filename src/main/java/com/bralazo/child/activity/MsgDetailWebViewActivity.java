/*
 * Shows a message's detail in a WebView, loading either the HTML in the "detail" extra or the page
 * in the "url" extra. Each time a page finishes, injected script passes the page's HTML to
 * InJavaScriptLocalObj.showSource. If that HTML holds a [url]...[/url] block, the block is cut out
 * and the rest goes through handler to the UI thread, which redisplays it and shows the "点击前往"
 * button. That button opens a second WebView on a URL built from the user's hashed name and the
 * "msgiid" extra. Unless the "sb" extra is present, requestInit also fetches the message's
 * metadata to decide whether to offer editing.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.MsgViewLoad;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.utils.MD5Utils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MsgDetailWebViewActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Replaced by the WebView that the "点击前往" button creates, so onKeyDown and handler act on
   * whichever view was created last.
   */
  private WebView mWebView;
  RelativeLayout relativeLayout;

  @Override @SuppressLint("SetJavaScriptEnabled") public View getContentView(Bundle savedInstanceState) {
    setTitle("详情");
    toolbar_back.setOnClickListener(this);
    RelativeLayout relativeRoot =
        man.getRelativeLayout(mContext, 0, 0);
    mWebView = new WebView(mContext);
    mWebView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -1, 0, 0, 0, 0, null));
    mWebView.setVerticalScrollBarEnabled(false);
    mWebView.setHorizontalScrollBarEnabled(false);
    mWebView.requestFocus();
    // The name "local_obj" must match the window.local_obj call injected in onPageFinished, or
    // showSource is never reached.
    mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setSupportZoom(false);
    mWebView.getSettings().setBuiltInZoomControls(true);
    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    relativeRoot.addView(mWebView);

    // When both extras are present, "detail" wins and "url" is ignored for loading.
    if (getIntent().hasExtra("detail")) {
      Log.i("测试内容：", getIntent().getStringExtra("detail"));
      mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("detail"), "text/html", "utf-8", null);
    } else if (getIntent().hasExtra("url")) {
      Log.i("测试内容：", getIntent().getStringExtra("url"));
      mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        Utils.startProgressDialog(mContext, "加载中...", false);
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("file:///android_asset/error/error.html");
      }

      // This also runs after handler reloads the stripped HTML, so the script is injected again;
      // the first block is gone by then, so nothing is posted unless the page held a second [url]
      // block.
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Utils.stopProgressDialog();
        // 把页面的 html 交给 InJavaScriptLocalObj.showSource 处理
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
      }
    });

    // With the "sb" extra present, no server request is made, so the edit action never appears.
    if (!getIntent().hasExtra("sb")) {
      requestInit();
    }



    // A 100x100 dp holder for the button, anchored bottom-right with a 60 dp right margin and a
    // 120 dp bottom margin; it stays hidden until handler finds a [url] block.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 100), DensityUtils.dp2px(mContext, 100));

    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    layoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 60),DensityUtils.dp2px(mContext, 120));

    relativeLayout = new RelativeLayout(mContext, null);
    relativeLayout.setLayoutParams(layoutParams);
    relativeLayout.setVisibility(View.GONE);

    Button sbbtn = new Button(mContext, null);
    sbbtn.setText("点击前往");
    sbbtn.setTextColor(Color.parseColor("#317EF3"));
    relativeLayout.setVisibility(View.GONE);
    relativeLayout.addView(sbbtn);

    // Each click builds another WebView and adds it to relativeRoot after the button's holder, so
    // it is drawn over both the first page and the button.
    sbbtn.setOnClickListener((view)->{

      // uid is the MD5 of the first userinfo entry's username; this needs a logged-in user, as the
      // login bean is read without a null check.
      String url = "http://app-server.example:82/apizt/?type=url&uid="+MD5Utils.makeMD5(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername()) +"&msgiid="+getIntent().getStringExtra("msgiid");

        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -1, 0, 0, 0, 0, null));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
      mWebView.loadUrl(url);
        // This client injects no script, so the [url] stripping and the button logic do not apply
        // to this view.
        mWebView.setWebViewClient(new MyWebViewClicnt());
      relativeRoot.addView(mWebView);

    });


    relativeRoot.addView(relativeLayout);

    return relativeRoot;
  }



  /**
   * The back key first walks back through the current WebView's history and only falls through to
   * the default handling when there is no page to return to.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack(); // goBack()表示返回WebView的上一页面
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void setpadding(int padding) {
    getToolbar_right_left_image().setLayoutParams(
        man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 25), DensityUtils.dp2px(mContext, 25), 0, 0,
            0, 0, 0, 1));
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        onBackPressed();
        break;
      // Sharing takes its title, text, image and link from the intent extras "sharetitle",
      // "contents", "image" and "url".
      case R.id.toolbar_right_left_image:
        String url = getIntent().getStringExtra("url");
        share(getIntent().getStringExtra("sharetitle"), getIntent().getStringExtra("contents"), getIntent().getStringExtra("image"), url);
        break;
    }
  }

  private void share(String sharetitle, String contents, String image, String url) {
    SHARE_MEDIA[] displaylist =
        new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
    ShareAction mShareAction = new ShareAction(this).setDisplayList(displaylist)
        .withTitle(sharetitle)
        .withTargetUrl(url);
    // Empty text is sent as a single space rather than an empty string.
    if (TextUtils.isEmpty(image)) image = "";
    if (TextUtils.isEmpty(contents)) {
      mShareAction.withText(" ");
    } else {
      mShareAction.withText(contents);
    }
    UMImage mUMImage = null;
    // If the image cannot be built, the exception is printed and the share sheet still opens, just
    // without media.
    try {
      mUMImage = new UMImage(this, image);
      mShareAction.withMedia(mUMImage);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mShareAction.open();
    Config.dialog = new ProgressDialog(this);
  }

  /**
   * Closing goes through StackUtils's activity stack instead of the default back behaviour.
   */
  @Override public void onBackPressed() {
    StackUtils.getStackManager().popActivity(this);
  }

  // 页面含有 [url]...[/url] 时去掉该段并重新显示，同时显示“点击前往”按钮
  final class InJavaScriptLocalObj {

    /**
     * Called from the injected script on the WebView's JavaScript bridge thread, not the UI
     * thread, so the view is changed only through handler. For "ab[url]x[/url]cd", start is 2 and
     * end is 8; before is "ab", after starts at 8 + 6 = 14 and is "cd", and "abcd" is posted.
     */
    @JavascriptInterface public void showSource(String html) {

      if (html.contains("[url]")) {

        int start = html.indexOf("[url]");
        int end = html.indexOf("[/url]", start);
        // An opening tag without a closing tag leaves the page as it is.
        if (end < 0) {
          return;
        }

        String before = html.substring(0, start);
        // 6 is the length of "[/url]", so the closing tag is dropped along with the block.
        String after = html.substring(end + 6, html.length());

        Message msg = new Message();
        Bundle data = new Bundle();
        msg.what = 1;
        data.putString("rep", before + after);
        msg.setData(data);
        handler.sendMessage(msg);

      }
    }
  }

  /**
   * Created with the activity, so it runs on the UI thread, where the WebView and the button
   * holder can be touched.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      String rep = msg.getData().getString("rep");
      switch (msg.what) {
        case 1:
          mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
          // Reloading the page fires onPageFinished again, so the script is injected once more.
          mWebView.loadDataWithBaseURL(null, rep, "text/html", "utf-8", null);// 这种写法可以正确解码
          relativeLayout.setVisibility(View.VISIBLE);
          break;
      }
    }
  };

  /**
   * Does nothing when no user is logged in; otherwise the "typeid" and "urlpkid" extras identify
   * the message.
   */
  private void requestInit() {
    if (HappyChildApplication.getmUserLoginBean() != null) {
      String typeid = getIntent().getStringExtra("typeid");
      String urlpkid = getIntent().getStringExtra("urlpkid");
      // The token of the first userinfo entry goes into the parameter named unionid.
      doMsgDetailLoad(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), typeid, urlpkid);
    }
  }

  /**
   * The request also sends the platform, OS version, device id and the width and height rates
   * computed for a factor of 1.
   */
  private void doMsgDetailLoad(String unionid, String typeid, String pkid) {
    RxNet.request(mContext, RxNet.registerApiService(API.class)
        .msgViewLoad("Msgviewload", unionid, typeid, pkid, "android", HappyChildApplication.getOSVersion(),
            HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "",
            DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<MsgViewLoad>() {
      @Override public void onCompleted() {

      }

      // The progress dialog is closed here too, since the page callbacks may not have closed it
      // yet.
      @Override public void onError(Throwable e) {
        e.printStackTrace();
        Utils.stopProgressDialog();
      }

      @Override public void onNext(MsgViewLoad msgViewLoad) {

        Utils.stopProgressDialog();
        // Only the first msgview entry is read: its non-empty outputmsg is shown as a toast, and
        // isedit == 1 reveals an "编辑" action that opens MsgPublishActivity for the same pkid with
        // "upload" false.
        if (RxNet.processResult(msgViewLoad.getRet_code(), msgViewLoad.getErr_msg())) {
          if (!TextUtils.isEmpty(msgViewLoad.getResult().getMsgview().get(0).getOutputmsg())) {
            ToastUtils.showShort(mContext, msgViewLoad.getResult().getMsgview().get(0).getOutputmsg());
          }
          if (msgViewLoad.getResult().getMsgview().get(0).getIsedit() == 1) {
            getToolbar_right_title().setText("编辑");
            getToolbar_right_title().setVisibility(View.VISIBLE);
            getToolbar_right_title().setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                Intent intent = new Intent(mContext, MsgPublishActivity.class);
                intent.putExtra("urlpkid", pkid);
                intent.putExtra("upload", false);
                mContext.startActivity(intent);
              }
            });
          }
        }
      }
    });
  }


  private class MyWebViewClicnt extends WebViewClient {
    /**
     * 重写WebView底层加载URL,启动native schema
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      // Pay pages are loaded in this view with a Referer header added; the pay scheme below goes
      // to the system as a VIEW intent, and every other URL loads in this same view, so the method
      // returns true in every branch.
      if (url.startsWith("https://wx.tenpay.com")) { //微信支付
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://app-site.example");
        view.loadUrl(url, extraHeaders);
        return true;
      } else if (url.startsWith("weixin://wap/pay?")) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("Referer", "http://app-site.example");
        intent.setData(Uri.parse(url));
        startActivity(intent);
        return true;
      } else {
        view.loadUrl(url);
        return true;
      }

    }

    /**
     * True when the URL contains "platformapi/startapp"; above API level M it is also true when
     * both "platformapi" and "startapp" appear anywhere in it.
     */
    public boolean parseScheme(String url) {
      if (url.contains("platformapi/startapp")) {
        return true;
      } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
          && (url.contains("platformapi") && url.contains("startapp"))) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any certificate error cancels the load rather than proceeding.
      handler.cancel();
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap bitmap) {
      super.onPageStarted(view, url, bitmap);
      Utils.startProgressDialog(mContext, "加载中...", false);
    }

    /**
     * A failed load is replaced by the bundled error page in the assets.
     */
    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      view.loadUrl("file:///android_asset/error/error.html");
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      Utils.stopProgressDialog();
    }
  }

}
