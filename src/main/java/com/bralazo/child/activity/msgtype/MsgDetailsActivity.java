/*
 * Shows one message, document or note: the intent's id and type pick an endpoint, the response
 * fills the title, sender and time views, and its HTML body is loaded into the WebView. For inbox
 * and sent messages, each finished page load has JavaScript hand the page's markup to showSource
 * on the injected local_obj bridge. If that markup holds a [url]...[/url] marker, the marker is
 * cut out, the page is reloaded through the handler on the main thread, and the link is kept as
 * the tag of tvToWeb. Tapping tvToWeb then opens that link in WebViewActivity, with the user and
 * message ids added.
 */
package com.bralazo.child.activity.msgtype;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.NoticeInfo;
import com.bralazo.child.entity.ScientificParentingInfo;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.MD5Utils;
import com.bralazo.child.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息详情
 *
 */
public class MsgDetailsActivity extends BaseActivity {
    /**
     * 公用控件
     */
    private TitleBarView tbvTitleBar;

    /**
     * 头部view
     */
    private TextView tvTitle;
    private TextView tvFromName;
    private TextView tvCreateTime;

    /**
     * 获取id
     */
    private String id;

    /**
     * 获取类型
     */
    private String type;

    /**
     * webView
     */
    private WebView wvWebView;

    /**
     * 消息详情绑定H5问题
     */
    private TextView tvToWeb;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_msgdetails_layout);
    }

    /**
     * Wires the header views and the WebView, then uses the intent's type to choose which request
     * to send; the WebView client must be set before any content loads so the link scan runs on
     * the first page.
     */
    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTvBarTitle(getString(R.string.title_details));

        tvTitle = (TextView) findViewById(R.id.tv_Title, false);
        tvFromName = (TextView) findViewById(R.id.tv_FromName, false);
        tvCreateTime = (TextView) findViewById(R.id.tv_CreateTime, false);

        wvWebView = (WebView) findViewById(R.id.wv_WebView, false);
        // The name local_obj must match the object called by the script in onPageFinished, and
        // JavaScript must be enabled on the next line for that script to run at all.
        wvWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        wvWebView.getSettings().setJavaScriptEnabled(true);
        // Fetched with true, like the views widgetClick handles; handleMessage makes it visible
        // and stores the link on it.
        tvToWeb = (TextView) findViewById(R.id.tv_ToWeb, true);

        //设置Web视图
        wvWebView.setWebChromeClient(new WebChromeClient());
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the error page bundled in the app's
                // assets.
                view.loadUrl("file:///android_asset/error/error.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, including the reload from handleMessage, and passes the
                // html element's inner markup, wrapped in head tags, to showSource; each pass cuts
                // out one [url] pair, so the reloading stops once none remain.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });

        id = getIntent().getStringExtra(StringConfig.IDKey);
        type = getIntent().getStringExtra(StringConfig.TypeKey);

        // finish() does not return from here; with a null type none of the branches below matches,
        // so no request is sent.
        if (type == null) {
            finish();
        }
        // Inbox and sent messages use the message endpoints; documents and notes use the document
        // endpoints. A type matching none of the four loads nothing.
        if (StringConfig.InMsgVal.equals(type)) {
            getMsgDetailsData(WebConfig.GetInMsgInfoUrl);
        } else if (StringConfig.SendMsgVal.equals(type)) {
            getMsgDetailsData(WebConfig.GetSendMsgInfoUrl);
        } else if (StringConfig.DocumentVal.equals(type)) {
            getDocDetailsData(WebConfig.GetSearchSciparsInfoUrl);
        } else if (StringConfig.BlottingVal.equals(type)) {
            getDocDetailsData(WebConfig.GetBlottingInfoUrl);
        }
    }

    /**
     * 获取笔记、文档信息
     *
     * @param apiPath
     */
    private void getDocDetailsData(String apiPath) {
        //显示加载框
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // Document and note requests send the intent's id under SnIdKey, where message requests
        // use MsgIdKey.
        map.put(WebConfig.SnIdKey, id);
        getData(apiPath, map, new Y_NetWorkSimpleResponse<ScientificParentingInfo>() {
            @Override
            public void successResponse(ScientificParentingInfo response) {
                dismissNetWorkState();
                // A non-success code still arrives in successResponse; only a matching code fills
                // the header and body, otherwise the server's message is shown as a toast.
                if (WebConfig.successCode == response.getCode()) {
                    tvTitle.setText(response.getResult().getSN_Titles());
                    tvCreateTime.setText(response.getResult().getSN_CreateDate());
                    tvFromName.setText(response.getResult().getSN_CreatorName());
                    //加载详情
                    loadDeatils(response.getResult().getSN_Content());
                } else {
                    //提示信息
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int statusCode) {
                // Only hides the loading state, with no toast.
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                // Unlike failResponse, this also shows the network error toast.
                showToast(getString(R.string.msg_networkerr));
            }
        }, ScientificParentingInfo.class);
    }

    /**
     * 加载详情
     *
     * @param data
     */
    private void loadDeatils(String data) {
        // The content is first passed through AppUtils.loadHtmlW, then loaded as a UTF-8 HTML
        // string with no base URL; that load's finish triggers onPageFinished and, for messages,
        // the link scan.
        data = AppUtils.loadHtmlW(data);
        wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        wvWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * 获取消息详情
     *
     * @param apiPath
     */
    private void getMsgDetailsData(String apiPath) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // Message endpoints take the intent's id under MsgIdKey.
        map.put(WebConfig.MsgIdKey, id);
        // 请求数据
        getData(apiPath, map, new Y_NetWorkSimpleResponse<NoticeInfo>() {
            @Override
            public void successResponse(NoticeInfo response) {
                dismissNetWorkState();
                if (WebConfig.successCode == response.getCode()) {
                    tvTitle.setText(response.getResult().getMsgtitle());
                    tvCreateTime.setText(response.getResult().getUpdatetime());
                    tvFromName.setText(response.getResult().getOP_Name());
                    //加载详情
                    loadDeatils(response.getResult().getMsgcontent());
                } else {
                    //提示信息
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject response, int statusCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, NoticeInfo.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_ToWeb:
                //前往链接
                String serviceUrl = (String) v.getTag();
                Bundle bundle = new Bundle();
                Map<String,String> map = new HashMap<>();
                // The account name is sent as its MD5 hash under UidKey, together with the message
                // id, and both are merged into the link by AppUtils.GetRequestParameterUtils.
                map.put(WebConfig.UidKey, MD5Utils.makeMD5(BaseApplication.LoginAccount));
                map.put(WebConfig.MsgIdKey, id);
                serviceUrl = AppUtils.GetRequestParameterUtils(serviceUrl, map);
                bundle.putString(StringConfig.WebUrlKey, serviceUrl);
                startAct(WebViewActivity.class,bundle);
                break;
        }
    }

    /**
     * Exposed to page JavaScript as local_obj; showSource is called on a WebView background
     * thread, not the UI thread, which is why results are passed to the views through handler.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Documents and notes are never scanned for links.
            if (StringConfig.InMsgVal.equals(type) || StringConfig.SendMsgVal.equals(type)) {
                //收件箱(收件箱、发件箱)
                if (html.contains("[url]")) {
                    int start = html.indexOf("[url]");
                    int end = html.indexOf("[/url]", start);
                    // A [url] with no closing [/url] after it leaves both the page and tvToWeb as
                    // they are.
                    if (end < 0) {
                        return;
                    }
                    String beforeText = html.substring(0, start);
                    // 5 and 6 are the lengths of [url] and [/url]; for example p[url]abc[/url]q
                    // gives start 1 and end 9, so the link is abc and the page becomes pq.
                    String afterText = html.substring(end + 6, html.length());
                    String toWeb = html.substring(start + 5, end);
                    html = beforeText + afterText;
                    Message message = new Message();
                    Bundle data = new Bundle();
                    // 1 is the only code that handleMessage acts on.
                    message.what = 1;
                    data.putString("rep", html);
                    data.putString("url", toWeb);
                    message.setData(data);
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Built as a field while the activity is constructed, so the no-argument Handler is bound to
     * the main looper and handleMessage runs on the UI thread, where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String rep = msg.getData().getString("rep");
            String url = msg.getData().getString("url");

            switch (msg.what) {
                case 1:
                    wvWebView.clearHistory();
                    wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The stripped page is loaded the same way loadDeatils loads content, so its
                    // finish runs showSource again on the remaining markup.
                    wvWebView.loadDataWithBaseURL(null, rep, "text/html", "utf-8", null);
                    tvToWeb.setVisibility(View.VISIBLE);
                    LogerUtils.debug(url);
                    tvToWeb.setTag(url);
                    break;
            }
        }
    };
}
