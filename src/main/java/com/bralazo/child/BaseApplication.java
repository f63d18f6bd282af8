/*
 * Sets up process-wide services once per app start: it builds the shared image display options and
 * the image loader, loads the saved user token, registers the WeChat API and starts the push SDK.
 * The public static fields are shared session state that activities read and write directly. They
 * start empty, or -1 for AuthType, and onCreate fills only UserToken, from preferences.
 */
package com.bralazo.child;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.SavePreference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseApplication extends Application {

    public static String UserToken = "";
    public static String UserID = "";
    public static String UserName = "";
    /**
     * -1 means no auth type has been set yet; HomeActivity opens the growing-tree page only when
     * this is 3.
     */
    public static int AuthType = -1;
    public static String LoginAccount = "";

    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        UserToken = SavePreference.getStr(this, StringConfig.UTokenKey);
        initWeiXinSdk();
        initJPush();
    }

    private void initJPush(){
        JPushInterface.setDebugMode(LogerUtils.IS_DEBUG);
        JPushInterface.init(this);
    }

    /**
     * Stays null until onCreate has run initWeiXinSdk.
     */
    public static IWXAPI api;
    private void initWeiXinSdk() {
        api = WXAPIFactory.createWXAPI(this, StringConfig.WeiXin_AppID);
        api.registerApp(StringConfig.WeiXin_AppID);
    }

    private void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.color.listitem_line)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);

        // Below normal priority, so image loading threads yield to the UI thread.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size per image URI in the memory cache.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 500 MB
        builder.diskCacheSize(524288000);
        // LIFO makes the most recently requested image load first, such as the rows just scrolled
        // into view.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (LogerUtils.DEBUG_LOG)
            builder.writeDebugLogs();
        ImageLoader.getInstance().init(builder.build());
    }
}
