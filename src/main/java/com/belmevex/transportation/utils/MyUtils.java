/*
 * Static checks of the device's connectivity and location services, each reading a system service
 * through the given context. AlarmReceiver and BaseActivity read positions through
 * getLastKnownLocation.
 */
package com.belmevex.transportation.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

public class MyUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when neither GPS nor the network location provider is on.
     */
    public static boolean isLocationDisnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reads only whether each provider is enabled; an enabled provider may still have no fix.
        return !lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The device's last known position, GPS first; null without the location permission or a fix.
     */
    public static Location getLastKnownLocation(Context context) {
        // Only the fine-location permission is checked; without it null is returned before any
        // provider is queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Providers are tried in the order GPS, network, passive, and the first cached fix wins,
        // even if a later provider holds a fresher one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
