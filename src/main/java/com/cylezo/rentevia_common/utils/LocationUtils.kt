/*
 * Returns the device's last cached location, or null if either location permission is missing,
 * neither the GPS nor the network provider is enabled, or no enabled provider has a cached fix.
 */
package com.cylezo.rentevia_common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.app.ActivityCompat

object  LocationUtils {
    /**
     * 返回第一个能取到的上次已知位置; 需同时拥有精确和粗略定位权限,
     * 缺少权限或没有可用的定位提供者时返回 null.
     */
    fun getLastLocation(context: Context): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        // result is used only as a gate that requires GPS or network to be enabled; the loop below
        // still walks every enabled provider, in the order getProviders returns them, so a fix
        // from some other enabled provider can be returned.
        val result = when {
            providers.contains(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            providers.contains(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> ""
        }
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        if (result == "") {
            return null
        }
        var location: Location? = null
        // The first non-null fix wins; if every provider returns null, location stays null and is
        // returned.
        for (provider in providers) {
            // 取设备上一次的定位
            location = locationManager.getLastKnownLocation(provider)
            if (location != null) {
                break
            }
        }
        return location
    }
}
