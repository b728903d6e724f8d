/*
 * Gets the device's position for a caller. getLatLng checks location permission and whether
 * location is on, then returns the first cached fix among enabled providers. With no cached fix it
 * returns null and registers the static listener for GPS updates. The first update removes that
 * listener and hands the coordinates to the callback saved by the latest getLatLng call. The
 * listener uses the static locationManager that getLastKnownLocation sets, so that method must
 * have run first.
 */
package com.rentevia.deruccimallwebview.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationUtils {
    /**
     * Request code passed to EasyPermissions; the permission result comes back to the activity
     * under this value.
     */
    public static int REQUEST_LOCATION_CODE = 111;
    private static LocationManager locationManager;
    /**
     * Only the latest callback is kept, so a later getLatLng call replaces the one that an earlier
     * pending update would have reached.
     */
    private static ILocationChange iLocationChange;
    public interface ILocationChange {
        void run(LatLng latLng);
    }
    public static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // 位置改变时调用该方法
            locationManager.removeUpdates(locationListener);
            iLocationChange.run(new LatLng(location.getLatitude(), location.getLongitude()));
            Log.i("调用原生方法", "onLocationChanged");
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 位置状态改变时调用该方法
            Log.i("调用原生方法", "onStatusChanged");
        }
        @Override
        public void onProviderDisabled(String provider) {
            // 当位置提供者被禁用时调用该方法
            Log.i("调用原生方法", "onProviderDisabled");
        }
        @Override
        public void onProviderEnabled(String provider) {
            // 当位置提供者被启用时调用该方法
            Log.i("调用原生方法", "onProviderEnabled");
        }
    };


    /**
     * The return value and the callback are separate paths. A non-null return is a cached fix.
     * Null means one of three things: the permission was requested, location is off (a toast is
     * shown), or a GPS update is pending and will arrive through iLocationChange. Both fine and
     * coarse permissions must already be held.
     */
    public static LatLng getLatLng(Context context, ILocationChange iLocationChange) {
        LocationUtils.iLocationChange = iLocationChange;
        // 获取用户当前位置
        boolean locationPermissionGranted = EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationPermissionGranted) {
            boolean locationEnable = isLocationEnabled(context);
            if (locationEnable) {
                Location location = getLastKnownLocation(context);
                Log.i("调用原生方法", "location");
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
                else {
                    Log.i("调用原生方法", "null");
                }
            }
            else {
                Toast.makeText(context, "无法获取您的位置信息，您未开启手机定位功能", Toast.LENGTH_LONG).show();
            }
        }
        else {
            // 还没获得位置权限
            String[] permissionList = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // On this path context must be an AppCompatActivity; any other Context type throws
            // ClassCastException at the cast.
            EasyPermissions.requestPermissions((AppCompatActivity) context, "为了能获取到您附近的智慧门店，请允许我们访问您的位置信息", REQUEST_LOCATION_CODE, permissionList);
        }
        return null;
    }


    private static Location getLastKnownLocation(Context context) {
        //获取地理位置管理器
        Log.i("调用原生方法", "getLastKnownLocation");
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // Providers are scanned in the order getProviders returns them. The first non-null fix
        // wins, and later fixes are ignored rather than compared.
        for (String provider : providers) {
            @SuppressLint("MissingPermission")
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (bestLocation == null) {
                Log.i("调用原生方法", "设置bestLocation");
                bestLocation = location;
            }
        }
        // Updates are requested only from GPS, at most every 6000 ms or every 8 m of movement,
        // whichever providers were scanned.
        if (bestLocation == null) {
            Log.i("调用原生方法", "requestLocationUpdates");
            //每隔 6 秒或移动 8 米更新一次位置信息
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 8, locationListener);
        }
        return bestLocation;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // 检查系统定位模式是否开启
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        boolean isLocationPermissionGranted = locationMode != Settings.Secure.LOCATION_MODE_OFF;

        // Any one of the three signals is enough, so a system location mode other than off counts
        // as enabled even if both providers report disabled.
        return gpsEnabled || networkEnabled || isLocationPermissionGranted;
    }
}
