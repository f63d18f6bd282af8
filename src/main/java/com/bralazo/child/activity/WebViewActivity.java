/*
 * Shows web content in a WebView from one of three intent inputs: a URL that loads only after a
 * host allow-list is fetched, HTML passed in directly, or HTML fetched from the server by a type
 * key. When the tree flag is set, it also fetches an audio track and streams it behind a
 * play/pause button. Links tapped in the page go through shouldOverrideUrlLoading into loadUrl,
 * which checks the link's host against the allow-list. Network callbacks set whiteList, mp3Url and
 * playState; click and player callbacks read them. initWidget dereferences wvWebView, so it relies
 * on initData having found the view first.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.DocDataInfo;
import com.bralazo.child.entity.SongBean;
import com.bralazo.child.entity.WhiteList;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the sensor and MediaPlayer listener interfaces so it can register itself with the
 * sensor manager and the player.
 */
public class WebViewActivity extends BaseActivity implements SensorEventListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {

    private WebView wvWebView;
    private ImageView ivPayState;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private String mp3Url;
    private boolean isPlay=true;
    private Handler handler=new Handler();
    /**
     * Stays null until song info arrives, and no branch in widgetClick matches null, so taps
     * before then do nothing.
     */
    private PlayState playState;
    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    /**
     * Null means not fetched yet, which makes loadUrl fetch it; an empty list lets every host
     * through.
     */
    private List<WhiteList.ResultBean> whiteList;
      @Override
    public void setRootView() {
        setContentView(R.layout.activity_wewview_layout);
    }

    /**
     * rest means the player is idle and the next tap prepares mp3Url again; buffer covers the time
     * while prepareAsync is pending.
     */
    private enum PlayState{
        rest,//未播放状态
        buffer,//缓存状态
        paly,//播放状态
        pause,//暂停状态
    }

    @Override
    public void initData() {
        super.initData();
        String title=getIntent().getStringExtra(StringConfig.ActivityTitleKey);
        String url=getIntent().getStringExtra(StringConfig.WebUrlKey);
        String desc=getIntent().getStringExtra(StringConfig.WebDescKey);
        String type=getIntent().getStringExtra(StringConfig.TypeKey);
        // With all three inputs missing there is nothing to show, so the activity is closed.
        if (url==null&&desc==null&&type==null){
            finish();
        }
        if (title!=null&&title.length()>0){
            setTitleBarViewTitle(title);
        }
        wvWebView=(WebView)findViewById(R.id.wv_WebView,false);
        ivPayState=(ImageView)findViewById(R.id.iv_PayState,true);
       WebSettings settings= wvWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Only one source is used, in order of precedence: url, then desc, then type.
        if (url!=null&&url.length()>0){
            LogerUtils.debug("webview:"+url);
            getWhiteListData(url);
        }else if(desc!=null&&desc.length()>0){
            loadHtmlDesc(desc);
        }else if (type!=null&&type.length()>0){
            getAppInfoData(type);
        }
        // The tree flag turns on the sensor, the repeating timer and the song fetch.
        if (getIntent().getBooleanExtra(StringConfig.IsTreeKey,false)){
            loadSensorManager();
        }
    }


    /**
     * 加载摇一摇播放音乐
     */
    private void loadSensorManager() {
        // Allows at most 10 simultaneous streams on the system audio stream.
        soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager!=null){

            /*
             * 获取加速度传感器
             */
            mAccelerometerSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Devices without an accelerometer skip registration.
            if(mAccelerometerSensor != null){
                //注册加速度传感器
                mSensorManager.registerListener(this, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }

        // The runnable reposts itself every 2000 ms, so it keeps running until onDestroy clears
        // the handler's callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlay=true;
                LogerUtils.debug("postDelayed -===="+isPlay);
                handler.postDelayed(this, 2000);
            }
        }, 2000);
        // The player must exist before getSongInfoData, because its success callback calls
        // initMediaPlayer on it.
        mediaPlayer=new MediaPlayer();
        getSongInfoData();

    }

    /**
     * 加载数据
     * @param desc
     */
    private void loadHtmlDesc(String desc) {
         wvWebView.getSettings().setDefaultTextEncodingName("UTF-8");
         // A null base URL loads the HTML as about:blank, so relative links in desc have no origin
         // to resolve against.
         wvWebView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
    }

    /**
     * 根据类型获取应用信息
     * @param type 类型
     */
    private void getAppInfoData(String type) {
        showNetWorkState();
        Map<String,String> para=new HashMap<>();
        para.put(WebConfig.TokenKey, BaseApplication.UserToken);
        para.put(WebConfig.TypeKey, type);
        // On success the result's getCount() value is rendered as the HTML body; any other code
        // shows the server message.
        getData(WebConfig.GetAppDataInfoUrl, para, new Y_NetWorkSimpleResponse<DocDataInfo>() {
            @Override
            public void successResponse(DocDataInfo info) {
                dismissNetWorkState();
                if(WebConfig.successCode== info.getCode()){
                    loadHtmlDesc(info.getResult().getCount());
                }else{
                    showToast(info.getMsg());
                }
            }

            // A failure only hides the progress indicator, while endResponse also shows the
            // network error toast.
            @Override
            public void failResponse(JSONObject jsonObject, int i) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, DocDataInfo.class);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        WebChromeClient wvc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the caller passed no title extra.
                if(getIntent().getStringExtra(StringConfig.ActivityTitleKey)==null){
                    setTitleBarViewTitle(title);
                }
            }
        };

        wvWebView.setWebChromeClient(wvc);
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogerUtils.debug("webview:"+url);
                // The WebView cannot load this scheme, so it goes to an external handler via
                // ACTION_VIEW; returning true stops the WebView from trying.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if (url.startsWith(WebConfig.WxH5PayUrl)){
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", WebConfig.WxH5PayReferer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                // Every other link passes through the allow-list check; returning true means the
                // WebView never navigates on its own.
                loadUrl(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
    }

    /**
     * For example, if AppUtils.GetDomainName returns "a.com" and an entry's realm name is "a.com",
     * the URL loads; "m.a.com" would not match, because the comparison is exact string equality.
     */
    private void loadUrl(WebView webView,String url){
        // The fetch calls back into loadUrl once the list is stored. If it fails, whiteList stays
        // null and nothing loads.
        if (whiteList==null){
            getWhiteListData(url);
            return;
        }
        if (whiteList.size()==0){
            webView.loadUrl(url);
        }else{
            String host=AppUtils.GetDomainName(url);
            boolean isLoad=false;
            for (int i = 0; i < whiteList.size(); i++) {
                String name=whiteList.get(i).getRealm_name();
                if (name.equals(host)){
                    isLoad=true;
                    webView.loadUrl(url);
                    break;
                }
            }
            // If no entry matched, the page is left unchanged and only a toast is shown.
            if (!isLoad){
                showToast("非安全网址");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history and closes the activity only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvWebView.canGoBack()) {
            wvWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取白名单地址
     * @param url
     */
    private void getWhiteListData(final String url) {
        showNetWorkState();
        Map<String,String> para=new HashMap<>();
        para.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.WhiteListUrl, para, new Y_NetWorkSimpleResponse<WhiteList>() {
            @Override
            public void successResponse(WhiteList whiteListResult) {
                dismissNetWorkState();
                if(WebConfig.successCode== whiteListResult.getCode()){
                    whiteList=whiteListResult.getResult();
                    loadUrl(wvWebView, url);
                }else{
                    showToast(whiteListResult.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int i) {
              dismissNetWorkState();
            }

            @Override
            public void endResponse() {
              dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, WhiteList.class);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Taps cycle the player: rest prepares again, paly pauses, pause resumes. Taps in buffer
        // are ignored, so repeated taps during preparation cannot start a second prepare.
        if (v.getId()==R.id.iv_PayState){
            if (playState==PlayState.rest){
                // This is valid because onCompletion reset the player to idle, which accepts a new
                // data source.
                initMediaPlayer(mp3Url);
                playState=PlayState.buffer;
            }else if(playState==PlayState.paly){
                mediaPlayer.pause();
                playState=PlayState.pause;
                ivPayState.setImageResource(R.mipmap.play_icon);
            }else if(playState==PlayState.pause){
                mediaPlayer.start();
                playState=PlayState.paly;
                ivPayState.setImageResource(R.mipmap.pause_icon);
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    @Override
    public void onSensorChanged(SensorEvent arg0) {

    }

    /**
     * 获取歌曲信息
     */
    private void getSongInfoData() {
        showNetWorkState();
        Map<String, String> para = new HashMap<>();
        para.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.SongByWeekUrl, para, new Y_NetWorkSimpleResponse<SongBean>() {
            @Override
            public void successResponse(SongBean info) {
                dismissNetWorkState();
                if (WebConfig.successCode == info.getCode()) {
                    // mp3Url is kept so the rest state can replay the same track after completion.
                    mp3Url = info.getResult().getUrl();
                    initMediaPlayer(mp3Url);
                    playState = PlayState.buffer;
                } else {
                    showToast(info.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int i) {
               dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
              dismissNetWorkState();
            }
        }, SongBean.class);
    }

    /**
     * 音频播放
     * @param url
     */
    private void initMediaPlayer(String url){
        if (url==null){return;}
        // All four listeners point at this activity, so preparation, buffering, errors and
        // completion drive playState and the button icon.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            // setDataSource followed by prepareAsync returns at once, and playback starts in
            // onPrepared. An IOException is only logged.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogerUtils.debug("AUDIOHTTPPLAYER", e.getMessage());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int i) {
        // Reports the buffered percentage, 0 to 100, to the debug log.
        LogerUtils.debug("缓冲："+i+"%");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogerUtils.debug("mp=onCompletion");
        playState=PlayState.rest;
        // reset returns the player to idle so the next tap in rest can call setDataSource again.
        mediaPlayer.reset();
        ivPayState.setImageResource(R.mipmap.play_icon);
    }

    @Override
    public boolean onError(MediaPlayer mp, int i, int i1) {
        LogerUtils.debug("mp=onError");
        playState=PlayState.rest;
        ivPayState.setImageResource(R.mipmap.play_icon);
        // Returning false makes MediaPlayer also call onCompletion, which resets the player.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogerUtils.debug("mp=onPrepared");
        mediaPlayer.start();
        // The button becomes visible only once audio has been prepared and started.
        ivPayState.setVisibility(View.VISIBLE);
        playState=PlayState.paly;
        ivPayState.setImageResource(R.mipmap.pause_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the repeating 2000 ms runnable so it stops posting after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer!=null){
            // stop is called only in the started or paused states, the ones the code tracks as
            // paly and pause; release then frees the player in any state.
            if (playState==PlayState.paly||playState==PlayState.pause){mediaPlayer.stop();}
            mediaPlayer.release();
            mediaPlayer=null;
        }
        if (wvWebView!=null){
            wvWebView.destroy();
        }
        // Unregisters the accelerometer listener registered in loadSensorManager.
        if(mSensorManager!=null){mSensorManager.unregisterListener(this);}

    }
}
