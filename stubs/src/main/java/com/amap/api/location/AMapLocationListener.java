// Stand-in for the AMap location SDK's listener, written for this project.
package com.amap.api.location;

public interface AMapLocationListener {
    /** Called on the main thread with the fix, or with errorCode != 0 and errorInfo. */
    void onLocationChanged(AMapLocation location);
}
