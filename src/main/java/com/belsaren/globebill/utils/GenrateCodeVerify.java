/*
 * Lazily created singleton that draws a 200×70 white bitmap holding four characters picked from
 * CHARS, each in its own random colour. The chosen characters are not returned or stored, so
 * callers get only the image.
 */
package com.belsaren.globebill.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a random 4-character code into a bitmap.
 */
public class GenrateCodeVerify {
    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static GenrateCodeVerify instance;
    /**
     * One Random shared by every call on the singleton.
     */
    private final Random random = new Random();

    public static GenrateCodeVerify getInstance() {
        if (instance == null) {
            instance = new GenrateCodeVerify();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        int width = 200, height = 70;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        for (int i = 0; i < 4; i++) {
            // Each channel is below 150 of 255, so the text stays dark against the white
            // background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // The characters start at x = 20, 65, 110 and 155 on baseline y = 50, so they are
            // spaced 45 px apart.
            canvas.drawText(String.valueOf(CHARS[random.nextInt(CHARS.length)]), 20 + i * 45, 50, paint);
        }
        return bitmap;
    }
}
