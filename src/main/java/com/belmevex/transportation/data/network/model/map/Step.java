/*
 * Smallest unit of a route: the decoded points of one step, which MapActivity adds to the map as a
 * single polyline.
 */
package com.belmevex.transportation.data.network.model.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Step {
    private List<LatLng> polylinePoints;

    public List<LatLng> getPolylinePoints() {
        return polylinePoints;
    }

    public void setPolylinePoints(List<LatLng> polylinePoints) {
        this.polylinePoints = polylinePoints;
    }
}
