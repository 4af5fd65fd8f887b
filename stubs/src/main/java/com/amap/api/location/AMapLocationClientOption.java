// Stand-in for the AMap location SDK's client options, written for this project.
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean needAddress;

    /** The stand-in client always locates once, which is all the app asks for. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    /** true: the fix comes with its address (platform Geocoder). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
