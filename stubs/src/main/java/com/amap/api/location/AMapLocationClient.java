// Stand-in for the AMap location SDK's client, written for this project: one fix from the platform's LocationManager, the address from its Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.FUSED_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /** As with the vendor's SDK, both privacy calls must have said yes before a client is made. */
    public AMapLocationClient(Context context) {
        // This stub throws IllegalStateException when the two privacy calls have not both said
        // yes, while the vendor's constructor declares a checked Exception for this case.
        if (!privacyShown || !privacyAgreed) {
            throw new IllegalStateException("location privacy terms not shown and agreed (updatePrivacyShow/updatePrivacyAgree)");
        }
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The first last known fix (GPS, network, fused, passive), else one fresh fix from the first
     * enabled provider (null after the platform's timeout); then its address when the option asks. The listener hears it on the main thread.
     */
    public void startLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(1, "no location permission"));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String enabled = null;
        for (String provider : PROVIDERS) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) {
                located(fix);
                return;
            }
            if (enabled == null && !LocationManager.PASSIVE_PROVIDER.equals(provider) && manager.isProviderEnabled(provider)) {
                enabled = provider;
            }
        }
        if (enabled == null) {
            deliver(new AMapLocation(2, "no location: every location provider is off"));
        } else {
            LocationManagerCompat.getCurrentLocation(manager, enabled, null, ContextCompat.getMainExecutor(context), this::located);
        }
    }

    private void located(Location fix) {
        if (fix == null) {
            deliver(new AMapLocation(2, "no location: no fix in time"));
        } else if (!option.isNeedAddress()) {
            deliver(new AMapLocation(fix, null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    addressed(fix, addresses, null);
                }

                @Override
                public void onError(String errorMessage) {
                    addressed(fix, null, errorMessage);
                }
            });
        } else {
            new Thread(() -> {
                try {
                    addressed(fix, new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1), null);
                } catch (IOException e) {
                    addressed(fix, null, e.getMessage());
                }
            }).start();
        }
    }

    private void addressed(Location fix, List<Address> addresses, String error) {
        if (addresses == null || addresses.isEmpty()) {
            deliver(new AMapLocation(3, "no address for this location" + (error == null ? "" : ": " + error)));
            return;
        }
        Address address = addresses.get(0);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
        }
        deliver(new AMapLocation(fix, lines.toString()));
    }

    private void deliver(AMapLocation location) {
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
