package com.track.imageselector.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image selector library (com.track.imageselector, not served by any registry):
 * the picked images shared between the picker and the screens. {@link TestPicActivity} puts the
 * raw paths it picks into {@link #drr} (or, for a single pick, {@link #drr2}); the screens keep
 * their prepared files in {@link #drr1} and their bitmaps in {@link #bmp} / {@link #bmp2}.
 */
public class Bimp {

    private static final int MAX_SIDE = 1000;

    public static List<String> drr = new ArrayList<>();
    public static List<String> drr1 = new ArrayList<>();
    public static List<String> drr2 = new ArrayList<>();
    public static List<Bitmap> bmp = new ArrayList<>();
    public static List<Bitmap> bmp2 = new ArrayList<>();

    /**
     * Decodes the image at path down-sampled by powers of two until both sides are at most 1000
     * px; null if the file is no image.
     */
    public Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
