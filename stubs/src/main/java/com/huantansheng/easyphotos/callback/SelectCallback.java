// Stand-in for the EasyPhotos library, written for this project: the answer of the picker or camera.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /** Called first when photos were chosen. */
    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
    }

    /** Called second, with the same photos. */
    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
    }

    public void onCancel() {
    }
}
