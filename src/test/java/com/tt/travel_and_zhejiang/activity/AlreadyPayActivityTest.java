/*
 * Opens a paid trip from the trip list and checks the screens it leads to: the fare breakdown, the
 * evaluation form and its checks, and the read-only view of an evaluation already sent. It also
 * checks how the breakdown handles an order the backend does not know. paidTrip does the shared
 * setup for the first two tests, each with its own phone number, so each works with a separate
 * user.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 26 (a paid trip and its evaluation), 24 (the fare breakdown), 25's checks (EvaluateActivity). */
public class AlreadyPayActivityTest extends AppTest {

    /** The paid trip opened from my trips, as a user does. */
    private static AlreadyPayActivity paidTrip(String phone) {
        logIn(phone);
        paid("30");
        MyTripActivity trips = MyTripActivityTest.fromDrawer();
        MyTripActivityTest.rows(trips, 1);
        android.widget.ListView list = (android.widget.ListView) trips.findViewById(R.id.lv_trip);
        // Taps the row at position 1, passing a view the adapter built for that position. The
        // screen it starts must be an AlreadyPayActivity, or the cast fails.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        final AlreadyPayActivity a = (AlreadyPayActivity) next(trips);
        // The fare and the trip-over text both load after the screen opens, so the helper waits
        // for both before handing the screen back.
        idleUntil("the fare", () -> text(a, R.id.tv_money).equals("30.0") && text(a, R.id.tv_driver_trip_over).length() > 0);
        return a;
    }

    @Test
    public void showsThePaidTripItsBreakdownAndItsEvaluation() {
        AlreadyPayActivity a = paidTrip("13800000301");

        a.findViewById(R.id.rl_look_detail).performClick();
        final Activity detail = next(a);
        idleUntil("the breakdown", () -> text(detail, R.id.tv_pay_type).equals("支付宝支付"));
        assertEquals("30.0", text(detail, R.id.tv_total_money));
        // These are exact strings, full-width currency sign included.
        assertEquals("￥9.0", text(detail, R.id.tv_start_price));
        // Only the start of the label is fixed; the distance inside the full-width bracket is left
        // open.
        assertTrue(text(detail, R.id.tv_mileage).startsWith("里程（"));

        a.findViewById(R.id.rl_look_evaluate).performClick();
        Activity evaluate = next(a);
        assertTrue(evaluate instanceof EvaluateActivity);
        Intent sent = evaluate.getIntent();
        // The evaluation screen gets its coordinates as strings, while the already-evaluated
        // screen below reads start_lat as a double.
        assertEquals("120.1551", sent.getStringExtra("startJing"));
        assertEquals("30.2905", sent.getStringExtra("endWei"));
        ((RatingBar) evaluate.findViewById(R.id.room_ratingbar_success)).setRating(5);
        evaluate.findViewById(R.id.btn_2).performClick();
        evaluate.findViewById(R.id.btn_submit).performClick();
        idleUntilToast("恭喜您，评价成功！");
        // A successful evaluation starts Home.
        assertEquals(HomeActivity.class.getName(), started(evaluate).getComponent().getClassName());

        // On the second visit the trip has an evaluation, so the same row opens the read-only
        // screen showing the five stars sent.
        a.findViewById(R.id.rl_look_evaluate).performClick();
        Activity seen = next(a);
        assertEquals(AlreadyEvaluateActivity.class, seen.getClass());
        assertEquals(5f, ((RatingBar) seen.findViewById(R.id.room_ratingbar_success)).getRating(), 0.01);
        assertEquals(30.2741, seen.getIntent().getExtras().getDouble("start_lat"), 1e-9);
    }

    @Test
    public void evaluateRefusesWhatItChecks() {
        AlreadyPayActivity a = paidTrip("13800000302");
        a.findViewById(R.id.rl_look_evaluate).performClick();
        Activity evaluate = next(a);
        evaluate.findViewById(R.id.btn_submit).performClick();
        // The empty rating is checked before any request, so the toast is there without waiting.
        assertEquals("星级不能为空", latestToast());

        ((RatingBar) evaluate.findViewById(R.id.room_ratingbar_success)).setRating(3);
        evaluate.findViewById(R.id.btn_submit).performClick();
        idleUntilToast("恭喜您，评价成功！");
        // A second submit from the same form reaches the backend, which refuses it; the refusal is
        // shown with the request's name before it.
        evaluate.findViewById(R.id.btn_submit).performClick();
        idleUntilShown("doEvaluate:该订单已评价");
    }

    @Test
    public void lookDetailShowsTheServersError() {
        logIn("13800000303");
        // The screen is built directly rather than from a trip, with an order id the backend does
        // not have.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookDetailActivity.class)
                .putExtra("havePayType", "2").putExtra("orderId", "4999").putExtra("paymoney", "12.0");
        Activity detail = Robolectric.buildActivity(LookDetailActivity.class, intent).setup().get();
        idleUntilShown("getLookDetail:订单不存在");
        // After the failed lookup, the pay-type row stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_pay_type).getVisibility());
    }
}
