/*
 * Reads the group from the intent's binder wrapper and shows its name and address. It then starts
 * two independent tasks: loading the map, and fetching a route from the current fix to the
 * geocoded delivery address. Each task stores its result in a field and calls drawRoute, which
 * draws only once both the map and the direction are present, so the task that finishes last does
 * the drawing.
 */
package com.belmevex.transportation.ui.map;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.TextView;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.DataManager;
import com.belmevex.transportation.data.network.model.map.GoogleMapDirection;
import com.belmevex.transportation.data.network.model.map.Leg;
import com.belmevex.transportation.data.network.model.map.Route;
import com.belmevex.transportation.data.network.model.map.Step;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.ui.base.BaseActivity;
import com.belmevex.transportation.ui.base.BasePresenterImpl;
import com.belmevex.transportation.ui.base.IBasePresenter;
import com.belmevex.transportation.ui.base.IBaseView;
import com.belmevex.transportation.ui.base.ILocationHandler;
import com.belmevex.transportation.utils.ObjectWrapperForBinder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Route from the driver's current position to a group's delivery address, drawn on a map once
 * both the map and the route are ready.
 */
public class MapActivity extends BaseActivity<IBasePresenter> {
    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * These fields are shared by the map callback and the route callback; destination is set
     * before the route request, so it is always present once direction is.
     */
    OrderGroup orderGroup;
    LatLng destination;
    GoogleMapDirection direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // The extras must hold an ObjectWrapperForBinder under "order_group" wrapping an
        // OrderGroup; anything else fails the cast.
        orderGroup = (OrderGroup) ((ObjectWrapperForBinder) getIntent().getExtras().getBinder("order_group")).getData();
        ((TextView) findViewById(R.id.map_title)).setText(orderGroup.getDeliveryLocationName() + " " + orderGroup.getDeliveryLocationAddr());
        mapView = findViewById(R.id.map_view);
        // MapView needs its lifecycle forwarded by hand, starting with onCreate and the saved
        // state; the overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(map -> {
            googleMap = map;
            drawRoute();
        });
        // The fix is read at once, so one of the callbacks below runs during onCreate.
        requestLocation(false, new ILocationHandler() {
            @Override
            public void onSuccess(LatLng currentLocation) {
                destination = getLocationFromAddress(orderGroup.getDeliveryLocationAddr());
                // Without coordinates for the address no route is requested, and the map shows no
                // route or marker.
                if (destination == null) {
                    showToast(getString(R.string.map_no_location));
                    return;
                }
                // The answer arrives on a network thread and is moved to the main thread before it
                // touches the fields or the map; the error is not read, so a null result leaves
                // drawRoute returning early.
                DataManager.getInstance().getNetworkHelper().requestGoogleMapDirection(currentLocation, destination, (res, err) -> runOnUiThread(() -> {
                    direction = res;
                    drawRoute();
                }));
            }

            @Override
            public void onFail() {
                showToast(getString(R.string.map_no_location));
            }
        });
    }

    private LatLng getLocationFromAddress(String address) {
        try {
            // Takes the first Geocoder match; an empty list throws on get(0) and, like any
            // geocoder failure, ends in null.
            List<Address> addresses = new Geocoder(this).getFromLocationName(address, 1);
            return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void drawRoute() {
        // Only the second of the two callbacks passes this check.
        if (googleMap == null || direction == null) {
            return;
        }
        // Every step becomes its own polyline; steps are not joined.
        for (Route route : direction.getRoutes()) {
            for (Leg leg : route.getLegs()) {
                for (Step step : leg.getSteps()) {
                    googleMap.addPolyline(new PolylineOptions().addAll(step.getPolylinePoints()));
                }
            }
        }
        googleMap.addMarker(new MarkerOptions().position(destination).title(orderGroup.getDeliveryLocationName()));
        // Centres on the destination at zoom level 14 rather than fitting the whole route in view.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 14));
    }

    @Override
    protected IBasePresenter getPresenterImpl() {
        // An empty anonymous presenter, because this screen only needs the base view services.
        return new BasePresenterImpl<IBaseView>(this) {
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the map before super, the reverse of start and resume,
        // which forward after super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
