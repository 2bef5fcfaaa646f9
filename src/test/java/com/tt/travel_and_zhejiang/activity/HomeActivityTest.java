/*
 * Tests the home screen. They cover the promotion popup, and the pickup point taken from the
 * device's position, from a search or from the map's centre. They also cover the free cars around
 * the device for each car class, booking without the location permission, reverse-geocoder
 * results, the bar for an unfinished order, and the checks on booking time and login.
 * homeWithPickupAndCars brings Home to a ready state, and map reaches its AMap by reflection.
 * markers and positions turn the map markers into a sorted text, compared with what cars asks of
 * the backend, and choose runs the search screen and feeds its result back to Home.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class HomeActivityTest extends AppTest {

    // ------------------------------------------------------------ helpers shared by the booking tests

    /**
     * Home started as Splash starts it, the device near 杭州东站 with the permissions Home asks for, once it shows the
     * pickup point found from the position and the free cars.
     */
    static HomeActivity homeWithPickupAndCars() {
        // Every permission Home asks for is granted before it starts, so its location path runs
        // with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeActivity.PERMISSION);
        placeDevice(END_LAT, END_LON);
        final HomeActivity home = AppTest.home();
        idleUntil("pickup and cars", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready means both conditions hold: the pickup label has left its placeholder, and
                // at least one car marker is on the visible map.
                return !"您在哪儿上车".equals(text(home, R.id.ctv_appoint_start_position)) && !markers(home).isEmpty();
            }
        });
        return home;
    }

    static List<Marker> markers(HomeActivity home) {
        // Returns only the markers inside the map's current view, as AMap reports them.
        return map(home).getMapScreenMarkers();
    }

    static AMap map(Activity a) {
        try {
            // getDeclaredField looks at the runtime class only, so aMap must be declared on the
            // activity's own class, not on a superclass. Any reflection failure becomes an
            // AssertionError that carries its cause.
            Field f = a.getClass().getDeclaredField("aMap");
            f.setAccessible(true);
            return (AMap) f.get(a);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the search screen from a Home row (pickup or destination), searches, taps a row; hands the result to Home. */
    static void choose(HomeActivity home, int row, String keyword, int index) {
        home.findViewById(row).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The row must open SearchNearActivity; anything else fails here, before the search screen
        // is built.
        assertEquals(SearchNearActivity.class.getName(), open.getComponent().getClassName());
        SearchNearActivity search = Robolectric.buildActivity(SearchNearActivity.class, open).setup().get();
        final ListView list = search.findViewById(R.id.main_search_pois);
        ((EditText) search.findViewById(R.id.main_search_address)).setText(keyword);
        idleUntil("places", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // No row view is passed; index serves as both the position and the id of the tapped row.
        list.performItemClick(null, index, index);
        assertTrue(search.isFinishing());
        // The search screen's result code and intent reach Home as its activity result, the way
        // the system delivers them after the search finishes. Without this step Home would never
        // see the choice.
        shadowOf(home).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void showsThePromotionPopupUntilClosed() {
        homeWithPickupAndCars();
        // This is the latest dialog shown anywhere in the test; once Home is ready, the popup is
        // expected to be that dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.viewflowindic).getVisibility());
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void noPopupWithoutAds() {
        get(8021, "/stub/ads?count=0");
        homeWithPickupAndCars();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void setsThePickupFromThePositionAndFromASearch() {
        logIn("13800000011");
        HomeActivity home = homeWithPickupAndCars();
        assertEquals("杭州东站(地铁站)", text(home, R.id.ctv_appoint_start_position));

        choose(home, R.id.ll_appoint_start_position, "武林广场", 0);
        idleUntil("pickup from the search", () -> "武林广场".equals(text(home, R.id.ctv_appoint_start_position)));
        // The camera follows the chosen place, and its latitude must match to six decimals.
        assertEquals(30.2735, map(home).getCameraPosition().target.latitude, 1e-6);
    }

    static String positions(List<Marker> markers) {
        TreeSet<String> out = new TreeSet<>();
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale is. Five
        // decimals round, so 30.290512 gives 30.29051. The sorted set drops duplicates and order,
        // so two lists match when they hold the same points.
        for (Marker m : markers) out.add(String.format(Locale.ROOT, "%.5f,%.5f", m.getPosition().latitude, m.getPosition().longitude));
        return out.toString();
    }

    /** The free cars of a class the backend has around the device. */
    static String cars(String driverType) {
        TreeSet<String> out = new TreeSet<>();
        // The cars come from the service on port 8031, queried at a fixed point with a maxDist of
        // "3" rather than read from the map. The comparison therefore checks the app against the
        // backend rather than against itself.
        for (JsonElement car : call(8031, "/app/order/nearfreecar.api", "{\"latitude\":30.2905,\"longitude\":120.2125,"
                + "\"maxDist\":\"3\",\"driverType\":\"" + driverType + "\"}").getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject c = car.getAsJsonObject();
            // Uses the same format as positions, so the two strings compare directly.
            out.add(String.format(Locale.ROOT, "%.5f,%.5f", c.get("lat").getAsDouble(), c.get("lon").getAsDouble()));
        }
        return out.toString();
    }

    @Test
    public void showsTheFreeCarsOfTheChosenClass() {
        HomeActivity home = homeWithPickupAndCars();
        // Class "1" is what Home shows first.
        assertEquals(cars("1"), positions(markers(home)));
        String taxis = cars("2");
        // The two classes must differ; otherwise switching could pass without changing anything.
        assertNotEquals(cars("1"), taxis);
        home.findViewById(R.id.tv_car_3).performClick();
        // Tapping tv_car_3 must bring the markers to exactly the class "2" set.
        idleUntil("the taxis", () -> taxis.equals(positions(markers(home))));
    }

    @Test
    public void staysOpenWithoutTheLocationPermission() {
        logIn("13800000019");
        // Unlike homeWithPickupAndCars, this test grants no permissions, so Home has to ask for
        // them.
        HomeActivity home = AppTest.home();
        shadowOf(Looper.getMainLooper()).idle();
        int[] refused = new int[HomeActivity.PERMISSION.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The permission request shows up as an activity started for result. The reply sent back
        // uses the platform's request-permissions extras, with every permission denied.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", HomeActivity.PERMISSION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", refused));
        // At least one dialog shown so far must carry a message starting with the text about the
        // missing location permission; other dialogs are passed over.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("当前应用缺少定位权限")));

        choose(home, R.id.ll_appoint_start_position, "武林广场", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("武林广场", text(home, R.id.ctv_appoint_start_position));
        home.findViewById(R.id.rl_posi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the camera to the device's point makes Home look up the map's centre and replace
        // the pickup.
        map(home).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(END_LAT, END_LON)));
        idleUntil("the map's centre as pickup", () -> !"武林广场".equals(text(home, R.id.ctv_appoint_start_position)));
        assertFalse(home.isFinishing());

        // no city located: the ride is still booked, its places without a city before them
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission requests
        }
        // The empty loop above has drained the queue of started activities, so started below finds
        // the route screen and not an old permission request.
        home.findViewById(R.id.rb_home_bottom_call_car).performClick();
        choose(home, R.id.ll_appoint_stop_position, "武林广场", 0);
        // Choosing the destination in call-car mode starts RoutePlayActivity at once.
        assertEquals("武林广场", started(home, RoutePlayActivity.class).getStringExtra("endPosition"));
        // Appointment mode reuses the same destination. Confirming the time dialog's positive
        // button starts the route screen again.
        home.findViewById(R.id.rb_home_bottom_appoint_car).performClick();
        home.findViewById(R.id.ll_appoint_select_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("武林广场", started(home, RoutePlayActivity.class).getStringExtra("endPosition"));
    }

    @Test
    public void showsWhatTheGeocoderFindsAtTheMapsCentre() throws Exception {
        HomeActivity home = homeWithPickupAndCars();
        // The geocoder's listener is reached through two private fields, Home's geocodeSearch and
        // the SDK's own listener field, so results can be handed in without any lookup.
        Field search = HomeActivity.class.getDeclaredField("geocodeSearch");
        search.setAccessible(true);
        Field listener = GeocodeSearch.class.getDeclaredField("listener");
        listener.setAccessible(true);
        GeocodeSearch.OnGeocodeSearchListener geocoder = (GeocodeSearch.OnGeocodeSearchListener) listener.get(search.get(home));
        // a spot with no place near it: AMap gives the street address alone
        Constructor<RegeocodeAddress> address = RegeocodeAddress.class.getDeclaredConstructor(String.class, List.class);
        // Private constructors of the SDK's result types, opened by reflection. The address is
        // built from a street string and an empty list, and the result from a query plus that
        // address.
        Constructor<RegeocodeResult> result = RegeocodeResult.class.getDeclaredConstructor(RegeocodeQuery.class, RegeocodeAddress.class);
        address.setAccessible(true);
        result.setAccessible(true);
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(END_LAT, END_LON), 500, GeocodeSearch.AMAP);
        // The listener is called directly on the test thread, so the label is read right after
        // without idling.
        geocoder.onRegeocodeSearched(result.newInstance(query, address.newInstance("浙江省杭州市上城区天城路", new ArrayList<>())), 1000);
        assertEquals("浙江省杭州市上城区天城路", text(home, R.id.ctv_appoint_start_position));
        // the geocoder fails
        geocoder.onRegeocodeSearched(null, 1802);
        // A null result with code 1802 leaves the pickup showing the retry prompt instead of an
        // address.
        assertEquals("暂未找到该位置请重新滑动地图", text(home, R.id.ctv_appoint_start_position));
    }

    @Test
    public void resumesAnUnfinishedOrder() {
        logIn("13800000012");
        // The order is placed before Home starts, so Home finds it unfinished on its first load.
        String order = order("1");
        HomeActivity home = homeWithPickupAndCars();
        View bar = home.findViewById(R.id.rl_unorder);
        idleUntil("the unfinished-order bar", () -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        idleUntil("the order's screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AllTripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order, next.getStringExtra("order_id"));
        // END_LAT is sent as the endWei extra.
        assertEquals(String.valueOf(END_LAT), next.getStringExtra("endWei"));
    }

    @Test
    public void refusesWhatItChecks() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 23:40: too late to book today
            int minutes = (int) ((23 * 60 + 40 - new Date().getTime() / 60000 % 1440 + 2160) % 1440) - 720;
            // Builds a custom zone ID such as GMT-10:20. Hours and minutes come from the absolute
            // value, so the sign is written only once.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
            HomeActivity home = homeWithPickupAndCars();
            home.findViewById(R.id.rb_home_bottom_appoint_car).performClick();
            home.findViewById(R.id.ll_appoint_select_time).performClick();
            NumberPicker day = RoutePlayActivityTest.wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView())[0];
            // At 23:40 the day wheel offers only the next two days, not today.
            assertEquals(Arrays.asList("明天", "后天"), Arrays.asList(day.getDisplayedValues()));

            // No one is logged in during this test, so each place row starts LoginActivity instead
            // of the search.
            home.findViewById(R.id.ll_appoint_stop_position).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            home.findViewById(R.id.ll_appoint_start_position).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The default time zone is shared by the whole JVM. Restoring it in finally keeps
            // later tests on the real zone even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
