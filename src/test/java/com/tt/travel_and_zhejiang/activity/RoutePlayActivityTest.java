/*
 * Tests booking on the route screen. An immediate ride goes from Home's destination choice to the
 * waiting screen. A reservation for tomorrow is set with the time picker and ends on
 * BookingSuccessActivity, whose map is released when it is destroyed. Refusals cover a time too
 * soon, a time in the past and a second immediate order. routePlay builds the screen from Home's
 * intent or from fixed extras and waits for the fare estimate. orders reads the member's orders
 * from the stub order service. wheels finds the time picker's wheels in the dialog's view tree.
 */
package com.tt.travel_and_zhejiang.activity;

import static com.tt.travel_and_zhejiang.activity.HomeActivityTest.choose;
import static com.tt.travel_and_zhejiang.activity.HomeActivityTest.homeWithPickupAndCars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class RoutePlayActivityTest extends AppTest {

    /** The screen Home started, once it shows the fare estimate. */
    static RoutePlayActivity routePlay(Intent intent) {
        // Fails here if Home started some other screen, rather than later on a missing view.
        assertEquals(RoutePlayActivity.class.getName(), intent.getComponent().getClassName());
        RoutePlayActivity a = Robolectric.buildActivity(RoutePlayActivity.class, intent).setup().get();
        // The estimate is filled asynchronously; the label prefix shows it has arrived.
        idleUntil("estimate", () -> text(a, R.id.tv_taximeter_valuation).startsWith("预计金额"));
        return a;
    }

    /**
     * orderType "1" is immediate and "2" a reservation. orderCalltime is added only for a positive
     * callTime, so 0 leaves it out.
     */
    static RoutePlayActivity routePlay(String orderType, long callTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlayActivity.class)
                .putExtra("startPosition", "杭州市杭州东站").putExtra("endPosition", "杭州市武林广场")
                .putExtra("startJing", "120.2125").putExtra("startWei", "30.2905")
                .putExtra("endJing", "120.1655").putExtra("endWei", "30.2735")
                .putExtra("orderType", orderType).putExtra("driverType", "1");
        if (callTime > 0) intent.putExtra("orderCalltime", String.valueOf(callTime));
        return routePlay(intent);
    }

    static JsonObject orders(String member) {
        // Posts the member id as a JSON body and returns the data object, which holds "list" and
        // "totalCount".
        return call(8031, "/app/orderlist/queryorderlist.api", "{\"memberId\":\"" + member + "\"}").getAsJsonObject("data");
    }

    @Test
    public void booksAnImmediateRideAndWaits() {
        String member = logIn("13800000021");
        HomeActivity home = homeWithPickupAndCars();
        // Chooses the call-car tab before the destination, so choosing it starts the route screen
        // straight away.
        home.findViewById(R.id.rb_home_bottom_call_car).performClick();
        choose(home, R.id.ll_appoint_stop_position, "武林广场", 0);
        assertEquals("武林广场", text(home, R.id.ctv_appoint_stop_position));

        RoutePlayActivity route = routePlay(shadowOf(home).getNextStartedActivity());
        // The distance label must read as an estimated kilometre figure with a decimal number.
        assertTrue(text(route, R.id.tv_charge_meter).matches("预计公里：[\\d.]+公里"));
        route.findViewById(R.id.btn_call_taxi).performClick();
        // Waits for the success toast before reading the started intent, since the order is placed
        // asynchronously.
        idleUntilToast("下单成功");

        Intent wait = shadowOf(route).getNextStartedActivity();
        assertEquals(AllTripActivity.class.getName(), wait.getComponent().getClassName());
        // The new member has only this order, so it is first in the list.
        JsonObject order = orders(member).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), wait.getStringExtra("order_id"));
        assertEquals("1", order.get("orderType").getAsString());
        assertEquals("杭州市武林广场", order.get("orderEnd").getAsString());
        assertEquals(30.2735, order.get("endLat").getAsDouble(), 1e-6);
    }

    @Test
    public void booksARideForTomorrowChosenAfterTheDestination() {
        String member = logIn("13800000022");
        HomeActivity home = homeWithPickupAndCars();
        home.findViewById(R.id.rb_home_bottom_appoint_car).performClick();
        choose(home, R.id.ll_appoint_stop_position, "武林广场", 0);
        // On the reservation tab, choosing a destination without a time gives a toast but keeps
        // the destination.
        assertEquals("请选择用车时间", latestToast());
        assertEquals("武林广场", text(home, R.id.ctv_appoint_stop_position));
        choose(home, R.id.ll_appoint_start_position, "杭州东站", 0);

        home.findViewById(R.id.ll_appoint_select_time).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Wheel 0 is the day; it is set to the index of the tomorrow label among the displayed
        // values.
        NumberPicker day = wheels(picker.getWindow().getDecorView())[0];
        day.setValue(Arrays.asList(day.getDisplayedValues()).indexOf("明天"));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The route screen is started asynchronously after the picker is confirmed.
        idleUntil("the route screen", () -> shadowOf(home).peekNextStartedActivity() != null);

        RoutePlayActivity route = routePlay(shadowOf(home).getNextStartedActivity());
        route.findViewById(R.id.btn_call_taxi).performClick();
        idleUntilToast("下单成功");
        Intent booked = shadowOf(route).getNextStartedActivity();
        ActivityController<BookingSuccessActivity> screen = Robolectric.buildActivity(BookingSuccessActivity.class, booked).setup();
        BookingSuccessActivity success = screen.get();
        assertEquals("预约成功", text(success, R.id.tv_title));
        JsonObject order = orders(member).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("2", order.get("orderType").getAsString());
        assertEquals(30.2735, order.get("endLat").getAsDouble(), 1e-6);
        String when = TimeTransformationUtils.getTime(order.get("orderCalltime").getAsLong());
        // Only the day wheel was changed; the stored call time is expected at midnight. The time
        // is used as the assert message so a failure shows it.
        assertTrue(when, when.endsWith(" 00:00:00"));
        assertEquals("您已成功预约" + when + "的用车，请等待司机接单", text(success, R.id.book_tvcontext));

        final AMap map = ((MapView) success.findViewById(R.id.book_mapView)).getMap();
        idleUntil("the route", () -> !map.getMapScreenMarkers().isEmpty());
        // Runs the screen to destroy; afterwards it must no longer be registered on EventBus and
        // the map must have no markers.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(success));
        assertTrue(map.getMapScreenMarkers().isEmpty());   // the map released with the screen
    }

    static NumberPicker[] wheels(View root) {
        // Holds up to three wheels in depth-first order; slots stay null if fewer are found. The
        // counter is a one-element array so the recursion shares it.
        NumberPicker[] found = new NumberPicker[3];
        collect(root, found, new int[1]);
        return found;
    }

    private static void collect(View v, NumberPicker[] found, int[] n) {
        // NumberPicker is itself a ViewGroup, so it is tested first to avoid descending into it.
        // Once three are found, later pickers fall to the else branch and only their children are
        // walked, and those add nothing.
        if (v instanceof NumberPicker && n[0] < 3) {
            found[n[0]++] = (NumberPicker) v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found, n);
        }
    }

    @Test
    public void refusesWhatItChecks() {
        String member = logIn("13800000023");
        long now = new Date().getTime();

        // A reservation 10 minutes ahead is under the 30-minute minimum; the screen shows the
        // toast and finishes.
        RoutePlayActivity soon = routePlay("2", now + 10 * 60000);
        soon.findViewById(R.id.btn_call_taxi).performClick();
        idleUntilToast("预约时间必须在30分钟之后");
        assertTrue(soon.isFinishing());

        // An hour in the past is refused by the server (a toast prefixed with the request name),
        // and the button is enabled again.
        RoutePlayActivity past = routePlay("2", now - 60 * 60000);
        past.findViewById(R.id.btn_call_taxi).performClick();
        idleUntilToast("doPassengerOrder:预约时间有误");
        assertTrue(past.findViewById(R.id.btn_call_taxi).isEnabled());

        RoutePlayActivity first = routePlay("1", 0);
        first.findViewById(R.id.btn_call_taxi).performClick();
        idleUntilToast("下单成功");
        // A second immediate order while one is open is refused by the server; the member still
        // has exactly one order and the screen stays open.
        RoutePlayActivity second = routePlay("1", 0);
        second.findViewById(R.id.btn_call_taxi).performClick();
        idleUntilToast("您已有一个即时单，不能再次创建即时单");
        assertTrue(second.findViewById(R.id.btn_call_taxi).isEnabled());
        assertEquals(1, orders(member).get("totalCount").getAsInt());
        assertFalse(second.isFinishing());
    }
}
