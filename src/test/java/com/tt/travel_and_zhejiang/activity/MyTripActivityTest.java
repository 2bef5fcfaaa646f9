/*
 * Seeds orders in several states through the stub server, opens the trip list from the home
 * screen, then checks the rows, the paging and what a tap on each row starts. rows subtracts the
 * list's header and footer from its count and waits until the rest matches. open taps a row and
 * returns the intent it started. The tests cover one order per status, a failed load-more followed
 * by a good one, a pull to refresh, an empty list and a server refusing a stale uuid.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

/** Job 27: my trips from the drawer, paging, pull to refresh, each status opening its screen. */
public class MyTripActivityTest extends AppTest {

    static MyTripActivity fromDrawer() {
        placeDevice(START_LAT, START_LON);
        HomeActivity home = home();
        home.findViewById(R.id.rl_trip).performClick();
        // next(home) is the activity the trip entry started, cast to MyTripActivity.
        return (MyTripActivity) next(home);
    }

    /** Trip rows shown (the list's header and footer left out), once the answer has arrived. */
    static int rows(final MyTripActivity a, final int expected) {
        final ListView list = (ListView) a.findViewById(R.id.lv_trip);
        idleUntil(expected + " trips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count includes one header and one footer, so 4 trips give a count of 6.
                return list.getCount() - 2 == expected;
            }
        });
        return list.getCount() - 2;
    }

    private static Intent open(MyTripActivity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.lv_trip);
        // getView builds a fresh row for the position, and performItemClick with it fires the
        // list's item listener as a tap would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return started(a);
    }

    private static void cancel(String id) {
        // Cancels through the server API with orderStatus "8" and a reason, so the order lists as
        // cancelled.
        call(8031, "/app/orderlist/membercancleorder.api", "{\"orderId\":\"" + id + "\",\"orderStatus\":\"8\",\"cancelReason\":\"行程有变\"}");
    }

    @Test
    public void eachStatusOpensItsScreen() {
        logIn("13800000201");
        String paid = paid("30");
        String cancelled = order("1");
        cancel(cancelled);
        String ended = ended("25");
        String booked = order("2");
        MyTripActivity a = fromDrawer();
        assertEquals(4, rows(a, 4));
        ListView list = (ListView) a.findViewById(R.id.lv_trip);
        assertTrue(row(list, 1), row(list, 1).contains("武林广场"));
        // Row 4, the cancelled one, is built first and then passed as convertView for row 1, to
        // check that the adapter refills a recycled view with row 1's texts.
        View cancelledRow = list.getAdapter().getView(4, null, list);
        assertEquals(row(list, 1), texts(list.getAdapter().getView(1, cancelledRow, list)));   // a recycled row

        // sorted by status: 1, 4, 5, 8
        Intent i = open(a, 1);
        // The booked order opens BookingSuccessActivity, the ended one opens WaitPayActivity, and
        // the paid one opens AlreadyPayActivity with the trip's coordinates as double extras.
        assertEquals(BookingSuccessActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(booked, i.getStringExtra("order_id"));
        i = open(a, 2);
        assertEquals(WaitPayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ended, i.getStringExtra("order_id"));
        i = open(a, 3);
        assertEquals(AlreadyPayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(paid, i.getStringExtra("order_id"));
        assertEquals(30.2741, i.getExtras().getDouble("start_lat"), 1e-9);
        assertEquals(120.2125, i.getExtras().getDouble("end_lon"), 1e-9);
        // A cancelled trip starts nothing; the tap only brings the "该订单已被取消" (order cancelled)
        // toast.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        idleUntilToast("该订单已被取消");
    }

    @Test
    public void pagesAndRefreshes() {
        logIn("13800000202");
        // Twelve cancelled orders fill a first page of ten and leave two for the next.
        for (int n = 0; n < 12; n++) cancel(order("1"));
        MyTripActivity a = fromDrawer();
        assertEquals(10, rows(a, 10));
        ListView list = (ListView) a.findViewById(R.id.lv_trip);
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("加载更多|", texts(footer));
        StubServer.offline = true;
        footer.performClick();
        idleUntilToast("网络连接失败,请检查网络连接");
        StubServer.offline = false;
        // After the failed load the footer still offers load-more, so the same footer is clicked
        // again and fetches the last two.
        assertEquals("加载更多|", texts(footer));
        footer.performClick();
        assertEquals(12, rows(a, 12));

        cancel(order("1"));
        long t = SystemClock.uptimeMillis();
        // A synthetic down, a move from y 10 to 800 and an up make the pull gesture that refreshes
        // the list.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 800, 0));
        assertEquals(10, rows(a, 10));   // back to the first page, the new trip in it
    }

    @Test
    public void anEmptyListAndAServerError() {
        logIn("13800000203");
        MyTripActivity a = fromDrawer();
        final long answered = new java.util.Date().getTime() + 2500;
        // Waits 2.5 s of wall time first, because rows(a, 0) would pass at once on a list still
        // empty before any answer.
        idleUntil("the answer", () -> new java.util.Date().getTime() > answered);
        assertEquals(0, rows(a, 0));
        assertEquals("", texts(a.findViewById(R.id.lv_trip)));

        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userUuid", "stale");
        // onRefresh is called directly, without a gesture, after the uuid is made stale so that
        // the server refuses the request.
        a.onRefresh();
        idleUntilToast("doTripListServer:未登录或登录失效，请重新登录");
    }
}
