/*
 * EasyPhotos image engine backed by Glide. The private constructor leaves getInstance as the only
 * way to get the single lazily made instance. loadPhoto uses Glide's defaults, with the request
 * tied to the given context's lifecycle.
 */
package com.belsaren.globebill.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The picture engine handed to EasyPhotos: loads each photo into its view with Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }
}
