// Stand-in for the XXPermissions library, written for this project: the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    /** never: the system will not ask again, only the settings page can grant it. */
    void onDenied(List<String> permissions, boolean never);
}
