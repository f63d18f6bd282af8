/*
 * Makes a 200×70 check-code picture. getRandomBitmap picks four characters, stores them as the
 * current code, and draws them with random colour, weight, skew and height over a light grey
 * ground, then adds three random lines. getRandomCode returns the code of the most recent picture,
 * so it must be read after drawing the picture it checks.
 */
package com.talnovel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a four-character check code; getRandomCode() gives the code of the last picture drawn.
 */
public class GenerateRandomCodeBitmao {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int CODE_LENGTH = 4;
    private static GenerateRandomCodeBitmao instance;

    private final Random random = new Random();
    private String code = "";

    public static GenerateRandomCodeBitmao getInstance() {
        if (instance == null) {
            instance = new GenerateRandomCodeBitmao();
        }
        return instance;
    }

    public Bitmap getRandomBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // Skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // Integer spacing: x is 15 + i·170/4, giving 15, 57, 100 and 142; the baseline is 49
            // moved by -5 to +4.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * (WIDTH - 30) / CODE_LENGTH,
                    HEIGHT * 0.7f + random.nextInt(10) - 5, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getRandomCode() {
        return code;
    }

    private int randomColor() {
        // Each component stays below 160, so text and lines stay darker than the EE grey ground.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
