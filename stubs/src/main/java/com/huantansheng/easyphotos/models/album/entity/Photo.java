// Stand-in for the EasyPhotos library, written for this project: a chosen photo, a file of this app.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {

    public String path;
    public Uri uri;

    public Photo(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }
}
