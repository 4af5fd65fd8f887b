// Stand-in for the XXPermissions library, written for this project: the permission names the app asks for.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }
}
