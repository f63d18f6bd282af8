/*
 * Network work runs on a new plain thread for each check or download, while every dialog, toast,
 * progress update and parser call is posted back through one main-thread Handler. The strategy is
 * read at each step, and a null strategy turns on the dialog, the progress bar and auto-install.
 * The APK is saved as update_<versionCode>.apk in the external cache directory, or in the internal
 * one when there is none. It is installed through a FileProvider URI under <package>.fileprovider,
 * or through a plain file URI when getUriForFile throws.
 */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib, not served by any
 * registry). {@link #check} fetches the URL set in {@link UpdateConfig}, hands the body to its
 * parser and, when the parsed version code is above the installed one, asks the user (if the
 * strategy wants the dialog), downloads the APK (with a progress dialog if the strategy wants it)
 * and starts the package installer (at once if the strategy auto-installs, else after asking).
 * A failed check stays silent; a failed download is shown as a toast.
 */
public class UpdateBuilder {

    private static final String TAG = "UpdateBuilder";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateStrategy strategy;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public void check(final Activity activity) {
        final String url = UpdateConfig.getConfig().getUrl();
        final UpdateParser parser = UpdateConfig.getConfig().getJsonParser();
        if (url == null || parser == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        body = response.body().string();
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "update check failed: " + url, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(activity, parser, body);
                    }
                });
            }
        }, "update-check").start();
    }

    private void onChecked(Activity activity, UpdateParser parser, String body) {
        if (activity.isFinishing()) {
            return;
        }
        Update update;
        try {
            update = parser.parse(body);
        } catch (Exception e) {
            Log.w(TAG, "update reply not understood", e);
            return;
        }
        if (update == null || update.getVersionCode() <= installedVersionCode(activity)) {
            return;
        }
        if (strategy == null || strategy.isShowUpdateDialog(update)) {
            askToUpdate(activity, update);
        } else {
            download(activity, update);
        }
    }

    private static int installedVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void askToUpdate(final Activity activity, final Update update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (update.getVersionName() == null ? "" : update.getVersionName()))
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, update);
                    }
                });
        if (!update.isForced()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(final Activity activity, final Update update) {
        final String apkUrl = update.getUpdateUrl();
        if (apkUrl == null || apkUrl.isEmpty()) {
            Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progress;
        if (strategy == null || strategy.isShowDownloadDialog()) {
            progress = new ProgressDialog(activity);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setTitle("正在下载");
            progress.setMax(100);
            progress.setCancelable(false);
            progress.show();
        } else {
            progress = null;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final File apk = new File(dir, "update_" + update.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = CLIENT.newCall(new Request.Builder().url(apkUrl).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        ResponseBody body = response.body();
                        long total = body.contentLength();
                        InputStream in = body.byteStream();
                        OutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (progress != null && total > 0) {
                                    final int percent = (int) (done * 100 / total);
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.setProgress(percent);
                                        }
                                    });
                                }
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            onDownloaded(activity, apk);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            Toast.makeText(activity, "下载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "update-download").start();
    }

    private void onDownloaded(final Activity activity, final File apk) {
        if (strategy == null || strategy.isAutoInstall()) {
            install(activity, apk);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("下载完成")
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        install(activity, apk);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以安装的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
