package com.belmevex.transportation.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * URLs of Google's map web services and the decoder of their encoded polylines. The base URL
 * comes from the system property "google.maps.url" so that it can point at another server.
 */
public class GoogleMapUtils {
    private static final String BASE_URL = System.getProperty("google.maps.url", "https://maps.googleapis.com/maps/api/");

    public static String getDirectionUrl(LatLng origin, LatLng destination) {
        return BASE_URL + "directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude;
    }

    public static String getGeocodingUrl(LatLng location) {
        return BASE_URL + "geocode/json?latlng=" + location.latitude + "," + location.longitude;
    }

    /**
     * Decodes Google's encoded polyline format: each coordinate is a difference from the previous
     * point in 1e-5 degrees, zigzag-signed and written in 5-bit chunks offset by 63, latitude first.
     */
    public static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int i = 0; i < 2; i++) {
                int result = 0;
                int shift = 0;
                int chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                value[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
