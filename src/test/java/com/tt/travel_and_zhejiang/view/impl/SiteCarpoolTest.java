/*
 * Drives the site-carpool screens against the stub servers. It covers the launcher's entry,
 * searching trips by station and time, confirming seats, paying with or without a coupon, showing
 * the ticket and the trip under way, cancelling, and the trip list. Most tests log in one phone
 * number and then chain helpers that each wait for the screen they open. carpoolHome waits for
 * trips, line picks two stations, confirm taps the first trip, book confirms a seat count, pay
 * forces a Pingpp success and fetches the payment notice, and ticket is book(1) followed by pay.
 * Pickers are found as the latest showing AlertDialog holding a NumberPicker, and rows are read by
 * joining every TextView an adapter row draws.
 */
package com.tt.travel_and_zhejiang.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pingplusplus.android.Pingpp;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.activity.CouponActivity;
import com.tt.travel_and_zhejiang.activity.GuideActivity;
import com.tt.travel_and_zhejiang.activity.LoginActivity;
import com.tt.travel_and_zhejiang.activity.SplashActivity;

import server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The intercity site carpool module (jobs 37-43), from the launcher's way in to cancelling a booked seat. */
public class SiteCarpoolTest extends AppTest {

    private static final String PHONE = "13800000011";

    /** ButterKnife's listeners ignore clicks until a runnable they post has run; one a test left behind is dropped. */
    @After
    public void restore() {
        // System properties and Pingpp's forced result are static and outlive a test in the same
        // JVM. Clearing both keeps the launcher setting and a forced payment success from reaching
        // the next test.
        System.clearProperty("travel.home");
        Pingpp.setResultForTest(null);
    }

    @Test
    public void theLauncherEntersTheCarpoolHomeWhenTheSettingSaysSo() {
        // Set before the splash is built, so the launcher reads it on this start; restore clears
        // it afterwards.
        System.setProperty("travel.home", "sitecarpool");
        logIn(PHONE);
        placeDevice(END_LAT, END_LON);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash has not started its next screen by the end of setup, so the test waits until
        // an intent is queued before taking it.
        idleUntil("the guide", () -> shadowOf(splash).peekNextStartedActivity() != null);
        GuideActivity guide = next(splash, GuideActivity.class);
        click(guide, R.id.btn_guide_start);
        next(guide, SiteCarpoolActivity.class);

        // A second start must go straight to the carpool home, skipping the guide that the first
        // start showed.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the second start", () -> shadowOf(again).peekNextStartedActivity() != null);
        SiteCarpoolActivity home = next(again, SiteCarpoolActivity.class);
        assertEquals("站点拼车", text(home.findViewById(R.id.main_name)));
    }

    @Test
    public void searchesTripsBySitesAndTime() {
        logIn(PHONE);
        SiteCarpoolActivity a = line();
        for (String row : rows(a)) {
            assertTrue(row, row.contains("杭州东站") && row.contains("宁波南站") && row.contains("55.0/人"));
        }
        click(a, R.id.ll_site_carpool_select_time);
        idleUntil("the time picker", () -> picker() != null);
        AlertDialog time = picker();
        List<NumberPicker> wheels = views(time.getWindow().getDecorView(), NumberPicker.class);
        // With the third wheel at 23 and the fourth at 0, the list is expected to hold six trips,
        // none of them dated today.
        wheels.get(2).setValue(23);
        wheels.get(3).setValue(0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Today's date in the same "MM月dd日" form the rows use, so a row that lacks it is not a
        // trip for today.
        String today = new SimpleDateFormat("MM月dd日").format(new Date());
        idleUntil("tomorrow's trips on", () -> rows(a).size() == 6);
        for (String row : rows(a)) {
            assertFalse(row, row.contains(today));
        }
        // After the pick, the time label must read as a day and a time in the form "dd日 HH:mm".
        assertTrue(text(a.findViewById(R.id.tv_site_carpool_select_time)).matches("\\d\\d日 \\d\\d:\\d\\d"));

        // Refreshing must reset both filters to their placeholder labels and reload trips from
        // every station, including 义乌国际商贸城.
        a.onRefresh();
        assertEquals("起点", text(a.findViewById(R.id.tv_site_carpool_start_position)));
        assertEquals("选择时间", text(a.findViewById(R.id.tv_site_carpool_select_time)));
        idleUntil("all trips again", () -> rows(a).toString().contains("义乌国际商贸城"));
    }

    @Test
    public void confirmsAnOrderWithAPassengerCount() {
        logIn(PHONE);
        SiteCarpoolActivity a = line();
        SiteCarpoolConfirmOrderActivity c = confirm(a);
        assertEquals("55.0", text(c.findViewById(R.id.tv_site_carpool_confirm_order_unit_price)));
        pick(c, R.id.tv_site_carpool_confirm_order_passenger_number, "3人");
        // The total is the seat count times the unit price: 3 × 55.0 = 165.0.
        assertEquals("165.0", text(c.findViewById(R.id.tv_site_carpool_confirm_order_money)));
        click(c, R.id.bt_site_carpool_confirm_order);
        idleUntil("the booking", () -> shadowOf(c).peekNextStartedActivity() != null);
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(SiteCarpoolWaitPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("165.0", pay.getStringExtra("orderAmount"));
        // A positive id shows that the booking created a piece on the server and passed it on to
        // the payment screen.
        assertTrue(pay.getLongExtra("pieceId", 0) > 0);

        // back on the home, the pending order's banner leads to its payment
        SiteCarpoolActivity home = carpoolHome();
        // The home is built after the booking, so its banner reports the order that is still
        // unpaid.
        idleUntil("the banner", () -> home.findViewById(R.id.rl_site_carpool).getVisibility() == View.VISIBLE);
        assertEquals("您有一条未完成订单", text(home.findViewById(R.id.tv_site_carpool_reassignment)));
        click(home, R.id.rl_site_carpool);
        // The two defaults, 0 and 1, differ, so a missing extra on either side cannot make the ids
        // match. The same pattern is used for the ticket screen below.
        assertEquals(pay.getLongExtra("pieceId", 0), shadowOf(home).getNextStartedActivity().getLongExtra("pieceId", 1));
    }

    @Test
    public void paysAnOrderUnpaidUntilTheBillingSaysPaid() {
        logIn(PHONE);
        SiteCarpoolWaitPayActivity p = book(1);
        assertEquals("￥10", text(p.findViewById(R.id.tv_site_carpool_wait_pay_coupon_offset)));
        // The due amount is the fare less the coupon offset: 55.0 − 10 = 45.0.
        assertEquals("45.0 元", text(p.findViewById(R.id.tv_site_carpool_wait_pay_money)));

        // the coupon screen: the member takes none, so the whole fare is due
        click(p, R.id.tv_site_carpool_wait_pay_coupon_offset);
        Intent ask = shadowOf(p).getNextStartedActivity();
        // The coupon screen is built by hand from the intent the payment screen started. Its
        // result is then delivered back through receiveResult, as the system would do.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, ask).setup().get();
        click(coupons, R.id.tv_title_right);
        shadowOf(p).receiveResult(ask, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // With no coupon taken, the offset is gone and the whole 55.0 fare is due.
        assertEquals("55.0 元", text(p.findViewById(R.id.tv_site_carpool_wait_pay_money)));

        click(p, R.id.rl_site_carpool_wait_pay_wx);
        click(p, R.id.bt_site_carpool_wait_pay);
        // Without a forced Pingpp result, paying ends in the 支付取消 toast and starts no screen.
        idleUntilToast("支付取消");
        assertEquals(null, shadowOf(p).peekNextStartedActivity());

        SiteCarpoolTicketCodeActivity t = pay(p);
        assertEquals(p.getIntent().getLongExtra("pieceId", 0), t.getIntent().getLongExtra("pieceId", 1));
        // The provider's notice must show the wx channel and an amount of 5500, which is 55.0 ×
        // 100, the full fare with no coupon.
        assertTrue(lastNotice, lastNotice.contains("\"channel\":\"wx\"") && lastNotice.contains("\"amount\":5500"));
    }

    @Test
    public void paysAPieceACouponCoversInFull() {
        String member = logIn(PHONE);
        get(8021, "/stub/coupon?memberId=" + member + "&amount=60");
        SiteCarpoolWaitPayActivity p = book(1);
        assertEquals("0.0 元", text(p.findViewById(R.id.tv_site_carpool_wait_pay_money)));
        click(p, R.id.bt_site_carpool_wait_pay);
        idleUntilToast("支付取消");
        pay(p);
        assertTrue(lastNotice, lastNotice.contains("\"amount\":0"));
    }

    @Test
    public void paysTheWholeFareWhenTheCouponQueryFails() {
        logIn(PHONE);
        SiteCarpoolConfirmOrderActivity c = confirm(line());
        click(c, R.id.bt_site_carpool_confirm_order);
        // The intent is taken without building the screen, so the server can be turned offline
        // before the screen's coupon query runs.
        Intent ask = started(c, SiteCarpoolWaitPayActivity.class);
        StubServer.offline = true;
        SiteCarpoolWaitPayActivity p = Robolectric.buildActivity(SiteCarpoolWaitPayActivity.class, ask).setup().get();
        idleUntilToast("网络连接失败,请检查网络连接");
        // The server is back online before paying, so the payment request itself can reach it.
        StubServer.offline = false;
        click(p, R.id.bt_site_carpool_wait_pay);
        idleUntilToast("支付取消");
        // The charge request logged under this tag must carry the whole fare as the string "55.0",
        // because no coupon could be applied.
        assertTrue(ShadowLog.getLogsForTag("===========").stream().anyMatch(l -> l.msg.contains("\"amount\":\"55.0\"")));
    }

    @Test
    public void showsTheTicketCode() {
        logIn(PHONE);
        SiteCarpoolTicketCodeActivity t = ticket();
        idleUntil("the details", () -> text(t.findViewById(R.id.tv_site_carpool_ticket_code_trip)).length() > 0);
        assertEquals("行程: 杭州东站 ~ 宁波南站", text(t.findViewById(R.id.tv_site_carpool_ticket_code_trip)));
        assertEquals("人数: 1人", text(t.findViewById(R.id.tv_site_carpool_ticket_code_passenger_number)));
        assertEquals("单价: 55.0/人", text(t.findViewById(R.id.tv_site_carpool_ticket_code_unitprice)));
        assertTrue(text(t.findViewById(R.id.tv_site_carpool_ticket_code_plate_number)).matches("车牌号: \\S+"));
        ImageView qr = t.findViewById(R.id.iv_site_carpool_ticket_code);
        // Glide loads the QR image asynchronously. The check waits until the drawable's current
        // layer is a GlideBitmapDrawable, not just any drawable.
        idleUntil("the QR image", () -> qr.getDrawable() != null && qr.getDrawable().getCurrent() instanceof GlideBitmapDrawable);

        click(t, R.id.tv_site_carpool_ticket_code_calldriver);
        Intent call = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The driver's number must be "tel:" followed by eleven digits starting with 1.
        assertTrue(call.getDataString(), call.getDataString().matches("tel:1\\d{10}"));
    }

    @Test
    public void showsTheTripUnderWay() {
        logIn(PHONE);
        // The device is placed at the trip's end point before the trip screen starts, so the route
        // has a position to draw from.
        placeDevice(END_LAT, END_LON);
        SiteCarpoolTicketCodeActivity t = ticket();
        click(t, R.id.bt_site_carpool_ticket_code);
        SiteCarpoolInTripActivity in = next(t, SiteCarpoolInTripActivity.class);
        idleUntil("the driver", () -> text(in.findViewById(R.id.tv_driver)).length() > 0);
        assertEquals("行程中", text(in.findViewById(R.id.main_name)));
        assertTrue(text(in.findViewById(R.id.tv_grade)).endsWith(" 分"));
        assertEquals("0单", text(in.findViewById(R.id.tv_order_num)));
        assertTrue(text(in.findViewById(R.id.car_license)).length() > 0);
        MapView map = in.findViewById(R.id.mapView);
        idleUntil("the route", () -> !map.getMap().getMapScreenMarkers().isEmpty());

        click(in, R.id.iv_call);
        assertTrue(shadowOf(in).getNextStartedActivity().getDataString().matches("tel:1\\d{10}"));
        click(in, R.id.tv_contact_service);
        // Contacting service dials the hotline, the same number the driver recruitment screens
        // use.
        assertEquals("tel:4000000000", shadowOf(in).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTripUnderWayRedrawsItsRouteFromEachFixAlsoAfterAPause() {
        logIn(PHONE);
        placeDevice(END_LAT, END_LON);
        SiteCarpoolTicketCodeActivity t = ticket();
        click(t, R.id.bt_site_carpool_ticket_code);
        ActivityController<SiteCarpoolInTripActivity> in =
                Robolectric.buildActivity(SiteCarpoolInTripActivity.class, started(t, SiteCarpoolInTripActivity.class)).setup();
        AMap map = ((MapView) in.get().findViewById(R.id.mapView)).getMap();
        // Each call sends a fix and waits until a marker sits at that point.
        routeFrom(map, END_LAT, END_LON);
        routeFrom(map, START_LAT, START_LON);
        // After two fixes only two markers remain, so each redraw clears the markers of the
        // previous route.
        assertEquals(2, map.getMapScreenMarkers().size());   // the latest route's start and end only
        // After a pause and resume, a new fix must still redraw the route and still leave exactly
        // two markers.
        in.pause().resume();
        routeFrom(map, 30.25, 120.17);
        assertEquals(2, map.getMapScreenMarkers().size());
        // Runs the screen to destroy so its map is torn down within the test.
        in.pause().stop().destroy();
    }

    /** A fix at the point (the first one is the device's), then the route drawn from it. */
    private static void routeFrom(AMap map, double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        // A marker within 1e-6 degrees of the fix in both coordinates counts as drawn from it. The
        // tolerance absorbs floating-point rounding.
        idleUntil("the route from " + lat + "," + lon, () -> map.getMapScreenMarkers().stream().anyMatch(
                (Marker m) -> Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lon) < 1e-6));
    }

    @Test
    public void cancelsWithAReason() {
        logIn(PHONE);
        SiteCarpoolTicketCodeActivity t = ticket();
        // The home is kept as a controller so it can be paused and resumed after the cancel. Its
        // banner must first show the open order.
        ActivityController<SiteCarpoolActivity> home = Robolectric.buildActivity(SiteCarpoolActivity.class).setup();
        View banner = home.get().findViewById(R.id.rl_site_carpool);
        idleUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("取消订单", text(t.findViewById(R.id.tv_title_right)));
        click(t, R.id.tv_title_right);
        SiteCarpoolOrderCancleActivity o = next(t, SiteCarpoolOrderCancleActivity.class);
        ListView reasons = o.findViewById(R.id.lv_ordercancel);
        idleUntil("the reasons", () -> reasons.getAdapter() != null);
        // Selects the first reason by an item click, using the row view that the adapter draws for
        // position 0.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        click(o, R.id.buttoncancel);
        idleUntil("the screen closing", o::isFinishing);
        // After the screen closes, the stub's check reply for this piece must report 订单状态为6000.
        String check = get(8031, "/stub/driver/check?pieceId=" + t.getIntent().getLongExtra("pieceId", 0));
        assertTrue(check, check.contains("订单状态为6000"));
        // back on the home, no open order is left to show
        home.pause().resume();
        idleUntil("the banner gone", () -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void listsMyTripsAndOpensEachByItsStatus() {
        logIn(PHONE);
        long paid = ticket().getIntent().getLongExtra("pieceId", 0);
        // A second booking for two seats stays unpaid, giving the list one paid trip and one
        // unpaid trip.
        long unpaid = book(2).getIntent().getLongExtra("pieceId", 0);

        SiteCarpoolActivity home = carpoolHome();
        click(home, R.id.rl_user);
        click(home, R.id.rl_trip);
        SiteCarpoolTripListActivity l = next(home, SiteCarpoolTripListActivity.class);
        ListView list = l.findViewById(R.id.lv_site_carpool_trip_list);
        idleUntil("my trips", () -> rows(list).size() == 2);
        // The unpaid trip, booked later, must be listed first and the paid trip second.
        assertTrue(rows(list).get(0).contains("待支付") && rows(list).get(1).contains("已支付"));
        // Item positions run one ahead of the indices rows() uses, because rows() skips header
        // views. Positions 1 and 2 are therefore rows 0 and 1.
        list.performItemClick(null, 1, 0);
        Intent pay = shadowOf(l).getNextStartedActivity();
        assertEquals(SiteCarpoolWaitPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getLongExtra("pieceId", 0));
        // The unpaid trip's amount is 2 × 55.0 = 110.0.
        assertEquals("110.0", pay.getStringExtra("orderAmount"));
        list.performItemClick(null, 2, 0);
        assertEquals(paid, next(l, SiteCarpoolTicketCodeActivity.class).getIntent().getLongExtra("pieceId", 0));

        // the driver checks the ticket; pulled down, the list shows it and opens the trip under way
        get(8031, "/stub/driver/check?pieceId=" + paid);
        l.onRefresh();
        idleUntil("the checked ticket", () -> rows(list).get(1).contains("已验票"));
        list.performItemClick(null, 2, 0);
        // This screen receives the piece id as a string extra, unlike the long extra that the
        // payment and ticket screens receive.
        assertEquals(String.valueOf(paid), next(l, SiteCarpoolInTripActivity.class).getIntent().getStringExtra("pieceId"));
    }

    @Test
    public void homeRefusesWhatItChecks() {
        // With no member logged in, the home starts the login screen at once, and again when a
        // trip's 抢票 button is tapped.
        SiteCarpoolActivity out = carpoolHome();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        ListView list = out.findViewById(R.id.lv_site_carpool_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_item_lv_carpooling).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        pick(out, R.id.ll_site_carpool_start_position, "杭州东站");
        pick(out, R.id.ll_site_carpool_end_position, "杭州汽车西站");
        // This station pair has no trips, so the search ends in the toast telling the user to
        // change the filters.
        idleUntilToast("未找到符合该条件订单,请更换筛选条件");
    }

    @Test
    public void confirmingMoreSeatsThanAreLeftIsRefused() {
        logIn(PHONE);
        SiteCarpoolActivity a = line();
        SiteCarpoolConfirmOrderActivity first = confirm(a);
        // A second confirm screen is built for the same trip before the first one books, so it
        // still offers the seats that the first then takes.
        SiteCarpoolConfirmOrderActivity second = Robolectric.buildActivity(SiteCarpoolConfirmOrderActivity.class, first.getIntent()).setup().get();
        pick(first, R.id.tv_site_carpool_confirm_order_passenger_number, "5人");
        click(first, R.id.bt_site_carpool_confirm_order);
        idleUntil("the booking", () -> shadowOf(first).getNextStartedActivity() != null);
        pick(second, R.id.tv_site_carpool_confirm_order_passenger_number, "2人");
        click(second, R.id.bt_site_carpool_confirm_order);
        // After the first screen books five seats, the toast reports one seat left, so asking for
        // two is refused and nothing starts.
        idleUntilToast("余座不足，仅剩1座");
        assertEquals(null, shadowOf(second).peekNextStartedActivity());
    }

    @Test
    public void paymentRefusesWhatItChecks() {
        logIn(PHONE);
        SiteCarpoolWaitPayActivity p = book(1);
        // The click clears the agreement box, so paying is refused with the toast checked below.
        click(p, R.id.cb_site_carpool_site_carpool_wait_pay);
        click(p, R.id.bt_site_carpool_wait_pay);
        assertEquals("请同意本平台关于<>", latestToast());

        // the payment screen closes with nothing to say: no crash
        p.onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void cancellingRefusesWhatItChecks() {
        logIn(PHONE);
        SiteCarpoolTicketCodeActivity t = ticket();
        click(t, R.id.tv_title_right);
        Intent cancel = shadowOf(t).getNextStartedActivity();
        SiteCarpoolOrderCancleActivity o = Robolectric.buildActivity(SiteCarpoolOrderCancleActivity.class, cancel).setup().get();
        // With no reason chosen or typed, cancelling is refused with a toast.
        click(o, R.id.buttoncancel);
        assertEquals("请填写取消原因", latestToast());

        get(8031, "/stub/driver/check?pieceId=" + cancel.getStringExtra("pieceId"));
        ((EditText) o.findViewById(R.id.et_reason)).setText("行程有变");
        o.findViewById(R.id.buttoncancel).performClick();
        // The button is disabled while the request runs and enabled again after the refusal, and
        // the screen stays open.
        assertFalse(o.findViewById(R.id.buttoncancel).isEnabled());
        idleUntilToast("订单当前状态不能取消");
        assertTrue(o.findViewById(R.id.buttoncancel).isEnabled());
        assertFalse(o.isFinishing());
    }

    // ---------------------------------------------------------------- the user's steps

    private static SiteCarpoolActivity carpoolHome() {
        SiteCarpoolActivity a = Robolectric.buildActivity(SiteCarpoolActivity.class).setup().get();
        // Returns only once the adapter shows at least one trip row.
        idleUntil("the trips", () -> rows(a).size() > 0);
        return a;
    }

    /** The home with the stations 杭州东站 → 宁波南站 (55 a seat) picked. */
    private static SiteCarpoolActivity line() {
        SiteCarpoolActivity a = carpoolHome();
        pick(a, R.id.ll_site_carpool_start_position, "杭州东站");
        // After each station pick, the test waits for rows of other stations to disappear. 义乌国际商贸城
        // goes after the start pick, and 绍兴北站 after the end pick.
        idleUntil("the station's trips", () -> !rows(a).toString().contains("义乌国际商贸城"));
        pick(a, R.id.ll_site_carpool_end_position, "宁波南站");
        idleUntil("the line's trips", () -> !rows(a).toString().contains("绍兴北站"));
        return a;
    }

    /** 抢票 on the first trip. */
    private static SiteCarpoolConfirmOrderActivity confirm(SiteCarpoolActivity a) {
        ListView list = a.findViewById(R.id.lv_site_carpool_list);
        // The adapter draws a fresh row view for position 0, and clicking its button triggers the
        // listener that opens the confirm screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_item_lv_carpooling).performClick();
        return next(a, SiteCarpoolConfirmOrderActivity.class);
    }

    private static SiteCarpoolWaitPayActivity book(int seats) {
        SiteCarpoolConfirmOrderActivity c = confirm(line());
        // The seat count is picked by its displayed label, such as "1人" for one seat.
        pick(c, R.id.tv_site_carpool_confirm_order_passenger_number, seats + "人");
        click(c, R.id.bt_site_carpool_confirm_order);
        idleUntil("the booking", () -> shadowOf(c).peekNextStartedActivity() != null);
        SiteCarpoolWaitPayActivity p = next(c, SiteCarpoolWaitPayActivity.class);
        // Waits until the amount line ends in " 元", so the fare is filled in before the test reads
        // it.
        idleUntil("the fare", () -> text(p.findViewById(R.id.tv_site_carpool_wait_pay_money)).endsWith(" 元"));
        return p;
    }

    /**
     * Payment notice fetched by the last pay call, read by the payment tests' assertions.
     */
    private String lastNotice;

    /** Pays with the billing answering paid; the provider's notice reaches the server before the ticket shows. */
    private SiteCarpoolTicketCodeActivity pay(SiteCarpoolWaitPayActivity p) {
        // Forces Pingpp to report success for every later payment until restore clears it.
        Pingpp.setResultForTest("success");
        click(p, R.id.bt_site_carpool_wait_pay);
        idleUntil("the ticket", () -> shadowOf(p).peekNextStartedActivity() != null);
        // The notice is fetched from port 8051 by order number, which is the piece id the payment
        // screen was given.
        lastNotice = get(8051, "/stub/pay?orderNo=" + p.getIntent().getLongExtra("pieceId", 0));
        return next(p, SiteCarpoolTicketCodeActivity.class);
    }

    private SiteCarpoolTicketCodeActivity ticket() {
        return pay(book(1));
    }

    /** Picks the item in the option picker the view opens. */
    private static void pick(Activity a, int id, String item) {
        // Each poll either finds the picker or clicks the view again, so a list that arrives late
        // still gets opened.
        idleUntil("the picker for " + item, () -> {
            if (picker() != null) {
                return true;
            }
            a.findViewById(id).performClick();   // again while its list has not arrived ("暂无数据")
            return false;
        });
        AlertDialog d = picker();
        NumberPicker wheel = views(d.getWindow().getDecorView(), NumberPicker.class).get(0);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        // indexOf gives -1 when the item is not offered, and the assertion then fails with the
        // item's name as its message.
        assertTrue(item, index >= 0);
        wheel.setValue(index);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the pick's effect is applied before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker dialog on screen, if any. */
    private static AlertDialog picker() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing AlertDialog that contains a
        // NumberPicker, so other dialogs are ignored.
        return d instanceof AlertDialog && d.isShowing() && !views(d.getWindow().getDecorView(), NumberPicker.class).isEmpty()
                ? (AlertDialog) d : null;
    }

    // ---------------------------------------------------------------- reading the screens

    private static List<String> rows(SiteCarpoolActivity a) {
        return rows((ListView) a.findViewById(R.id.lv_site_carpool_list));
    }

    /** The texts of each data row, as the list's adapter draws it. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A list without an adapter gives no rows, and the loop skips both header and footer views
        // so only data rows are read.
        int end = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int i = list.getHeaderViewsCount(); i < end; i++) {
            StringBuilder row = new StringBuilder();
            for (TextView v : views(list.getAdapter().getView(i, null, list), TextView.class)) {
                // Each text is followed by a space, so texts from separate views in one row never
                // run together.
                row.append(v.getText()).append(' ');
            }
            out.add(row.toString());
        }
        return out;
    }

    private static String text(View view) {
        // A missing view reads as the empty string instead of throwing.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // The search is depth-first. A view that matches is added without searching its children,
        // and a non-matching group is searched child by child.
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }
}
