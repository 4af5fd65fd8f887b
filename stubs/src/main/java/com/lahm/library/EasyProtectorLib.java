// Stand-in for the EasyProtectorLib library, written for this project: the root check.
package com.lahm.library;

import android.os.Build;

import java.io.File;

public final class EasyProtectorLib {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/bin/", "/data/local/xbin/", "/data/local/"};

    private EasyProtectorLib() {
    }

    /** True on a build signed with test keys or when a su binary is in one of the usual places. */
    public static boolean checkIsRoot() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
