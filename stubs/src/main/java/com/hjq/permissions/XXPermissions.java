// Stand-in for the XXPermissions library, written for this project: Android runtime permissions through the activity.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    /** The context is the activity that asks. */
    public static XXPermissions with(Context context) {
        return new XXPermissions((ComponentActivity) context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * Already granted: onGranted at once. Otherwise the system asks, and the answer comes back as
     * onGranted (all granted) or onDenied with "never" when the system will not ask again.
     */
    public void request(final OnPermissionCallback callback) {
        if (missing().isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        List<String> denied = missing();
                        if (denied.isEmpty()) {
                            callback.onGranted(new ArrayList<>(permissions), true);
                            return;
                        }
                        List<String> granted = new ArrayList<>(permissions);
                        granted.removeAll(denied);
                        if (!granted.isEmpty()) {
                            callback.onGranted(granted, false);
                        }
                        boolean never = false;
                        for (String permission : denied) {
                            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        }
                        callback.onDenied(denied, never);
                    }
                });
        launcher[0].launch(missing().toArray(new String[0]));
    }

    private List<String> missing() {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /** Opens the app's page in the system settings, where permissions can be turned on. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
