// Stand-in for the AMap location SDK's AMapLocation, written for this project: a platform Location with its address or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final String address;

    /** A fix: errorCode 0, latitude and longitude from the platform, the address when it was asked for. */
    AMapLocation(Location fix, String address) {
        super(fix);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.address = address;
    }

    /** No fix: 1 no location permission, 2 no position, 3 no address for the position. */
    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.address = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }
}
