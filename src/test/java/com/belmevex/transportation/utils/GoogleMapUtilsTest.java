/*
 * Checks GoogleMapUtils.decodePolyline on one encoded line, expecting three latitude/longitude
 * pairs in order, each within 1e-9, and expects an empty string to give an empty list.
 */
package com.belmevex.transportation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The route map's polyline decoding. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapUtilsTest {
    @Test
    public void decodesGooglesDocumentedExample() {
        List<LatLng> points = GoogleMapUtils.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        // The point count must match first, so the loop below never reads past the decoded list.
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
    }

    @Test
    public void emptyPolylineHasNoPoints() {
        assertTrue(GoogleMapUtils.decodePolyline("").isEmpty());
    }
}
