/*
 * Callback for a location request: the current position, or failure.
 */
package com.belmevex.transportation.ui.base;

import com.google.android.gms.maps.model.LatLng;

public interface ILocationHandler {

    void onSuccess(LatLng currentLocation);
    void onFail();
}
