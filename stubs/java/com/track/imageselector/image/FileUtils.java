package com.track.imageselector.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the image selector library (com.track.imageselector, not served by any registry):
 * the working folder {@link #SDPATH} on external storage where prepared images are saved as
 * "&lt;name&gt;.JPEG" (optionally in a sub folder), and its clean-up.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/imageselector/";

    public static void saveBitmap(Bitmap bm, String picName) {
        save(bm, new File(SDPATH, picName + ".JPEG"));
    }

    public static void saveBitmap(Bitmap bm, String subDir, String picName) {
        save(bm, new File(SDPATH + subDir + "/", picName + ".JPEG"));
    }

    public static void deleteDir(Context context) {
        delete(new File(SDPATH), false);
    }

    public static void deleteDir(Context context, String subDir) {
        delete(new File(SDPATH + subDir), true);
    }

    private static void save(Bitmap bm, File file) {
        if (bm == null) {
            return;
        }
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
