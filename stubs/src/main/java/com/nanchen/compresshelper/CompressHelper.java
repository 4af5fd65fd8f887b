// Stand-in for the CompressHelper library, written for this project: a scaled-down decode of a picture file.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CompressHelper {

    /** The long side of the decoded picture is at most this many pixels. */
    private static final int MAX_SIDE = 1280;

    private static final CompressHelper INSTANCE = new CompressHelper();

    public static CompressHelper getDefault(Context context) {
        return INSTANCE;
    }

    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
