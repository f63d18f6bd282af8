/*
 * Data goes from onHandleIntent through download and then install, each step run only when the one
 * before it succeeded. A missing url, a folder that cannot be made, a failed download or a missing
 * provider path is logged through LogerUtils and ends that intent, and nothing is reported back to
 * the sender.
 */
package com.bralazo.child.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.LogerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app: the apk at the WebUrlKey extra is saved as FileNameKey in
 * the update folder (external storage + AppUtils.getAppUpdateCachePath()), then the installer is
 * opened on it. Requests are handled one after another on a worker thread.
 */
public class DownloadFileService extends IntentService {

    /**
     * FileProvider.getUriForFile finds the provider by this authority and throws
     * IllegalArgumentException when the apk's folder is not among its paths; install catches that
     * case.
     */
    private static final String AUTHORITY = "com.bralazo.child.fileprovider";

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(StringConfig.WebUrlKey);
        String fileName = intent.getStringExtra(StringConfig.FileNameKey);
        if (url == null || url.isEmpty()) {
            LogerUtils.debug("DownloadFileService: no url");
            return;
        }
        // Without a FileNameKey extra the name is the url's last path segment, e.g. .../apk/v2.apk
        // gives v2.apk; a url that ends in a slash or has no path falls back to update.apk.
        if (fileName == null || fileName.isEmpty()) {
            fileName = Uri.parse(url).getLastPathSegment();
            if (fileName == null || fileName.isEmpty()) {
                fileName = "update.apk";
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + AppUtils.getAppUpdateCachePath());
        // mkdirs is tried only when the folder is missing; when it fails nothing is downloaded.
        if (!dir.exists() && !dir.mkdirs()) {
            LogerUtils.debug("DownloadFileService: cannot create " + dir);
            return;
        }
        File target = new File(dir, fileName);
        try {
            download(url, target);
        } catch (IOException e) {
            LogerUtils.debug("DownloadFileService: download failed", e);
            return;
        }
        install(target);
    }

    /**
     * Saves the body of url to target; the file appears only when complete.
     */
    private void download(String url, File target) throws IOException {
        // Writing to a .part sibling first means a broken download never leaves a half apk under
        // the final name, and an earlier apk of that name stays until the new one is complete.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int status = connection.getResponseCode();
            // Only 2xx passes, because integer division keeps the hundreds: 200 / 100 = 2, but 304
            // / 100 = 3 and 404 / 100 = 4 throw.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // The old file is deleted first because File.renameTo can fail when the target already
        // exists.
        if (target.exists()) {
            target.delete();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot rename " + part + " to " + target);
        }
    }

    /**
     * Opens the package installer on the downloaded apk.
     */
    private void install(File apk) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
        } catch (IllegalArgumentException e) {
            LogerUtils.debug("DownloadFileService: no file provider path for " + apk, e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A service has no task of its own, so NEW_TASK is required to start an activity;
        // READ_URI_PERMISSION lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // RuntimeException also covers ActivityNotFoundException, thrown when no app handles
            // the apk type.
            startActivity(intent);
        } catch (RuntimeException e) {
            LogerUtils.debug("DownloadFileService: no installer", e);
        }
    }
}
