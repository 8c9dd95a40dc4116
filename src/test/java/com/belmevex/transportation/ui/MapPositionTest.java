/*
 * Checks the map screen, which geocodes a group's delivery address and holds a route from the
 * device position, and the periodic GPS report. The app is driven through AppTestBase helpers such
 * as loginToMain, click, follow, waitFor and serverOutput. Geocoder is replaced by the
 * DeviceGeocoder shadow, whose static answer and asked fields persist between tests; the map tests
 * reset them through geocoderAnswers. Missing position or address must end in the no-location
 * toast with no directions request. The report side fires the scheduled alarm and reads the result
 * back through GetLogNow for driver D001.
 */
package com.belmevex.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.widget.TextView;

import com.belmevex.transportation.AppTestBase;
import com.belmevex.transportation.R;
import com.belmevex.transportation.data.DataManager;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.map.GoogleMapDirection;
import com.belmevex.transportation.data.network.model.map.Step;
import com.belmevex.transportation.service.AlarmReceiver;
import com.belmevex.transportation.ui.login.LoginActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.map.MapActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The route map and the position report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapPositionTest.DeviceGeocoder.class)
public class MapPositionTest extends AppTestBase {
    /**
     * Address the map screen is expected to show after the 松山五金行 group name and to pass to the
     * geocoder.
     */
    private static final String DL02_ADDRESS = "台北市松山區南京東路四段133號";

    /** The device's geocoder: answers every address with the addresses set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Returned for any name and any maxResults; an empty list means the address cannot be
         * resolved.
         */
        static List<Address> answer = new ArrayList<>();
        static String asked;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            asked = name;
            return answer;
        }
    }

    @Test
    public void mapButtonShowsRouteFromHereToTheGroupsAddress() throws Exception {
        // The geocoded point becomes the route's destination, the last polyline point checked
        // below.
        geocoderAnswers(25.0519, 121.5573);
        MainActivity main = loginToMain();
        MapActivity map = openMap(main, "松山五金行");
        assertEquals("松山五金行 " + DL02_ADDRESS, ((TextView) map.findViewById(R.id.map_title)).getText().toString());
        assertEquals(DL02_ADDRESS, DeviceGeocoder.asked);
        // The route arrives asynchronously, so the test polls until the private direction field is
        // set.
        waitFor("route", () -> direction(map) != null);

        // The steps of the first leg of the first route are joined in order, so the first point is
        // the start and the last the destination.
        List<LatLng> points = new ArrayList<>();
        for (Step step : direction(map).getRoutes().get(0).getLegs().get(0).getSteps()) {
            points.addAll(step.getPolylinePoints());
        }
        assertNear(25.0330, 121.5654, points.get(0));
        assertNear(25.0519, 121.5573, points.get(points.size() - 1));
    }

    @Test
    public void mapWithoutPositionOrGeocodedAddressShowsNoLocation() throws Exception {
        geocoderAnswers(25.0519, 121.5573);
        MainActivity main = loginToMain();
        // With no last known location on any provider, the screen has no start point.
        clearLocation();
        MapActivity map = openMap(main, "松山五金行");
        waitForToast(string(R.string.map_no_location));

        // Second case: a position exists but the geocoder answers an empty list.
        setLocation(25.0330, 121.5654);
        DeviceGeocoder.answer = new ArrayList<>();
        // Clearing the toast record makes waitForToast see the second toast rather than the first.
        ShadowToast.reset();
        MapActivity unknownAddress = openMap(main, "松山五金行");
        waitForToast(string(R.string.map_no_location));
        // The pause and idle give a late background request time to land before asserting that
        // neither screen got a route and no directions request reached the server.
        Thread.sleep(300);
        idle();
        assertNull(direction(map));
        assertNull(direction(unknownAddress));
        assertFalse(serverOutput().contains("REQ directions"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alarmReportsThePositionOfTheLoggedInDriver() {
        loginToMain();
        setLocation(25.0478, 121.5170);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Login is expected to have scheduled a one-minute (60000 ms) repeating alarm whose
        // PendingIntent targets AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        try {
            // Sending the PendingIntent imitates the alarm firing; its checked exception is
            // rethrown as an AssertionError.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
        // 121.5170 shows as 121.517 in the server line because the double is printed without the
        // trailing zero.
        waitFor("GPS line", () -> serverOutput().contains("GPS D001 25.0478,121.517"));

        // Per the asserted values, GISX carries the longitude and GISY the latitude.
        Map<String, String> log = (Map<String, String>) logNow()[0];
        assertEquals("121.517", log.get("GISX"));
        assertEquals("25.0478", log.get("GISY"));
    }

    @Test
    public void nothingIsReportedBeforeLoginOrWithoutAPosition() throws Exception {
        // Logged in, but the order list (which allows sending) has not opened yet.
        LoginActivity login = verifyPhone(D001_PHONE);
        ((TextView) login.findViewById(R.id.mVerifyCodeEditText)).setText(smsCode(D001_PHONE));
        // After this the session id is stored, so the driver is logged in while MainActivity has
        // not been followed yet.
        click(login.findViewById(R.id.mLoginButton));
        waitFor("driver stored", () -> UserData.getInstance().getVerifyResponse() != null
                && UserData.getInstance().getVerifyResponse().getSESSIONID() != null);
        fireAlarmReceiver();

        // Second firing: the order list is open, but no provider has a position.
        follow(MainActivity.class);
        clearLocation();
        fireAlarmReceiver();

        // After a pause for stray requests, GetLogNow must return no map with the "No data" error,
        // and the server must have seen no SetGpsDriver.
        Thread.sleep(300);
        Object[] result = logNow();
        assertNull(result[0]);
        assertEquals("No data", result[1]);
        assertFalse(serverOutput().contains("SetGpsDriver"));
    }

    // ---- helpers ----

    private static void geocoderAnswers(double lat, double lng) {
        // The answer is a fresh single-address list, and asked is cleared so a test can check that
        // the geocoder was really asked.
        Address address = new Address(Locale.TAIWAN);
        address.setLatitude(lat);
        address.setLongitude(lng);
        DeviceGeocoder.answer = new ArrayList<>(Collections.singletonList(address));
        DeviceGeocoder.asked = null;
    }

    private void clearLocation() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // All three providers are cleared, so no fallback provider can supply a position.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
    }

    /** Delivers the broadcast the alarm sends. */
    private void fireAlarmReceiver() {
        // An explicit intent reaches AlarmReceiver directly; idle then runs the work queued on the
        // main looper.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        idle();
    }

    /** GetLogNow for D001 through the app's DataManager: {result map, error}. */
    private Object[] logNow() {
        // The AtomicReference carries the callback's {map, error} pair back to the polling test
        // thread; waitFor ends once it is set.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        DataManager.getInstance().getNetworkHelper().GetLogNow(UserData.getInstance().getVerifyResponse().getSESSIONID(), "D001",
                (map, error) -> answer.set(new Object[]{map, error}));
        waitFor("GetLogNow", () -> answer.get() != null);
        return answer.get();
    }

    private MapActivity openMap(MainActivity main, String group) {
        // The map button is found inside the row of the named group, and follow returns the
        // MapActivity it started.
        click(groupRow(main, group).findViewById(R.id.btnMap));
        return follow(MapActivity.class);
    }

    private static GoogleMapDirection direction(MapActivity map) {
        try {
            // The private direction field is read by reflection; it stays null until a route is
            // received, and a missing field becomes an AssertionError.
            Field field = MapActivity.class.getDeclaredField("direction");
            field.setAccessible(true);
            return (GoogleMapDirection) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertNear(double lat, double lng, LatLng point) {
        // A tolerance of 1e-5 degrees on each coordinate.
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }
}
