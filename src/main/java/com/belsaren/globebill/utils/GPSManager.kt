package com.belsaren.globebill.utils

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/**
 * One-shot AMap location with the address. The callback hears start() first, then success with
 * the location or fail with AMap's error text.
 */
object GPSManager {

    fun getGPSLocation(client: AMapLocationClient, callback: LocationUICallback) {
        client.setLocationOption(AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true))
        client.setLocationListener { location ->
            if (location.errorCode == 0) callback.success(location) else callback.fail(location.errorInfo)
        }
        callback.start()
        client.startLocation()
    }

    /**
     * The screen's side of a location request; each step does nothing unless overridden.
     */
    open class LocationUICallback {
        open fun start() {}

        open fun success(aMapLocation: AMapLocation) {}

        open fun fail(errorInfo: String?) {}
    }
}
