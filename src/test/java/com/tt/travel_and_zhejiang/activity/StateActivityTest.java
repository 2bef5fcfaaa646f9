/*
 * Follows a ride through the state screens against the stub driver service. StateActivity_2 shows
 * the accepted driver and the car's distance to the pickup, and StateActivity_3 shows the trip to
 * the destination; each hands on to the next screen as the driver advances the order. estimate()
 * reads the map's info window and checks its metres against a flat-earth distance from the car to
 * START_LAT/START_LON. markersAt() counts markers at a point, so route redraws can be checked for
 * leftovers. The last test drops the network across status changes to check the screens catch up
 * on reconnect.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StateActivityTest extends RideTest {

    @Test
    public void followsTheAcceptedCarToThePickup() {
        logIn("13800000021");   // an earlier trip of the same driver, with another member
        String earlier = order("1");
        driver("accept", earlier + "&driverId=301");
        driver("start", earlier);
        driver("end", earlier);
        logIn("13800000022");
        String orderId = order("1");
        HomeActivity home = home();

        driver("accept", orderId + "&driverId=301");
        final StateActivity_2 s = next(home, StateActivity_2.class);
        idleUntilText(s, R.id.tv_driver, "王师傅");
        assertEquals("等待接驾", text(s, R.id.main_name));
        assertEquals("浙A·3K721", text(s, R.id.car_license));
        assertEquals("4.7分", text(s, R.id.tv_grade));
        // The count reaches "1单" only through the earlier finished trip of driver 301 set up at
        // the start of this test.
        idleUntilText(s, R.id.tv_order_num, "1单");

        driver("depart", orderId);
        started(home, StateActivity_2.class);
        awaitSubscriptions();
        JsonObject car = driver("position", orderId);
        // Passing -1 as the previous distance turns off the nearer-than check, so the first
        // reading only has to parse.
        double first = estimate(s, car, -1);
        LocationManager lm = app.getSystemService(LocationManager.class);
        int locating = shadowOf(lm).getLocationUpdateListeners().size();
        // The car is moved to the midpoint between its last position and the pickup, so the shown
        // distance must roughly halve. For example, about 2000 m becomes about 1000 m.
        estimate(s, driver("position", orderId + "&lat=" + (car.get("latitude").getAsDouble() + START_LAT) / 2
                + "&lon=" + (car.get("longitude").getAsDouble() + START_LON) / 2), first);   // halfway to the pickup
        assertEquals(locating, shadowOf(lm).getLocationUpdateListeners().size());   // one location client, not one per position
        // Exactly one marker at the pickup means each new route replaced the last instead of
        // stacking on the map.
        assertEquals(1, markersAt(s, START_LAT, START_LON));   // the latest route's end, the earlier routes gone

        s.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13957104301", dial.getDataString());
    }

    /** The car's info window on the map, for the car at this position: its distance to the pickup, nearer than before. */
    private static double estimate(StateActivity_2 s, JsonObject car, final double before) {
        final AMap map = ((MapView) s.findViewById(R.id.mapView)).getMap();
        // Group 1 captures the metres and group 2 the minutes; only the metres are checked.
        final Pattern p = Pattern.compile("车辆距您([0-9.]+)m预计(\\d+)分钟后到达");
        // A one-element array lets the anonymous Callable hand the last parsed distance back to
        // this method.
        final double[] metres = {0};
        idleUntil("the arrival estimate", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter means there is nothing to read yet, so idling continues.
                if (map.getInfoWindowAdapter() == null) return false;
                View w = map.getInfoWindowAdapter().getInfoWindow(null);
                Matcher m = p.matcher(((TextView) w.findViewById(R.id.tv_markers_info)).getText());
                // A text that does not match stores 0 and returns false, so idling continues until
                // the window shows a full estimate.
                metres[0] = m.matches() ? Double.parseDouble(m.group(1)) : 0;
                // A negative value for before skips the comparison for the first reading.
                // Otherwise the distance must drop below the previous one.
                return m.matches() && (before < 0 || metres[0] < before);
            }
        });
        double lat = car.get("latitude").getAsDouble(), lon = car.get("longitude").getAsDouble();
        // Equirectangular approximation: the Earth radius of 6371000 m times the angular offset,
        // with longitude scaled by cos(latitude). For example, 0.01° of latitude alone gives about
        // 1112 m.
        double expected = 6371000 * Math.hypot(Math.toRadians(lat - START_LAT),
                Math.toRadians(lon - START_LON) * Math.cos(Math.toRadians(START_LAT)));
        // The tolerance is 2% plus 1 m, so an expected 1112 m accepts roughly 1089 to 1135 m,
        // leaving room for the app's own distance formula.
        assertEquals(expected, metres[0], expected * 0.02 + 1);
        return metres[0];
    }

    private static int markersAt(android.app.Activity s, double lat, double lon) {
        int n = 0;
        for (Marker m : ((MapView) s.findViewById(R.id.mapView)).getMap().getMapScreenMarkers())
            if (m.getPosition().latitude == lat && m.getPosition().longitude == lon) n++;
        return n;
    }

    @Test
    public void ridesToTheDestination() {
        logIn("13800000023");
        String orderId = order("1");
        HomeActivity home = home();
        driver("accept", orderId + "&driverId=302");
        driver("arrive", orderId);
        driver("start", orderId);
        StateActivity_3 s = next(home, StateActivity_3.class);
        assertEquals("行程中", text(s, R.id.main_name));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_only_cancel).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ll_cancel_and_customer).getVisibility());
        idleUntilText(s, R.id.tv_driver, "李师傅");
        assertEquals("浙A·6M105", text(s, R.id.car_license));
        final AMap map = ((MapView) s.findViewById(R.id.mapView)).getMap();
        idleUntil("the route to the destination", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Marker m : map.getMapScreenMarkers())
                    if (m.getPosition().latitude == END_LAT && m.getPosition().longitude == END_LON) return true;
                return false;
            }
        });

        // An effectively final copy of s for the lambda below.
        final StateActivity_3 s3 = s;
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(30.28);
        moved.setLongitude(120.18);
        moved.setTime(System.currentTimeMillis());
        // A fresh fix should make the screen redraw its route from that point. The wait below
        // looks for one marker at the new position.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(moved);
        idleUntil("the route from the next fix", () -> markersAt(s3, 30.28, 120.18) == 1);
        assertEquals(1, markersAt(s, END_LAT, END_LON));   // the earlier route gone

        s.findViewById(R.id.ll_only_cancel).performClick();
        assertEquals("tel:4000123456", shadowOf(s).getNextStartedActivity().getDataString());

        driver("end", orderId);
        // Ending the trip sends home to WaitPayActivity with order_status "4", the unpaid finished
        // state the payment tests open with.
        assertEquals("4", started(home, WaitPayActivity.class).getStringExtra("order_status"));
    }

    @Test
    public void catchUpAfterALostConnectionAndReportServerErrors() {
        logIn("13800000024");
        String orderId = order("1");
        driver("accept", orderId + "&driverId=303");
        // Opens the screen directly with an intent for this order and driver 303 rather than
        // through home.
        StateActivity_2 s2 = open(StateActivity_2.class, fromHome(StateActivity_2.class, orderId, "303"));
        // The status change happens while offline, so the screen can only learn of it once the
        // connection returns.
        network(false);
        driver("start", orderId);
        network(true);
        Intent in = started(s2, StateActivity_3.class);
        assertTrue(s2.isFinishing());
        // Coordinates travel as strings of the START/END constants; startJing is the longitude and
        // endWei the latitude.
        assertEquals(String.valueOf(START_LON), in.getStringExtra("startJing"));
        assertEquals(String.valueOf(END_LAT), in.getStringExtra("endWei"));

        StateActivity_3 s3 = open(StateActivity_3.class, fromHome(StateActivity_3.class, orderId, "303"));
        network(false);
        driver("end", orderId);
        network(true);
        Intent pay = started(s3, WaitPayActivity.class);
        assertEquals(String.valueOf(END_LON), pay.getStringExtra("endJing"));
        assertEquals(String.valueOf(START_LAT), pay.getStringExtra("startWei"));

        // Driver 999 has no record, so the driver-info request fails, and its server message is
        // shown prefixed with the request's name.
        open(StateActivity_2.class, fromHome(StateActivity_2.class, orderId, "999").putExtra("order_status", "2"));
        idleUntilShown("getDriverInfo:司机不存在");
    }
}
