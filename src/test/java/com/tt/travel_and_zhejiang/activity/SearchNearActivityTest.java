/*
 * Tests the destination search screen. Typing a keyword fills a list whose first row can carry
 * sub-place buttons. Choosing a place, a sub-place, a history row or the saved home address
 * finishes with result code 22 and the place in the extras; the back key finishes with 33. The
 * history list returns, newest first, whenever the keyword is cleared. Switching city through
 * SelectCityActivity changes where searches look. A short-screen test checks which rows show after
 * scrolling, and a third checks the missing-address toasts.
 */
package com.tt.travel_and_zhejiang.activity;

import static com.tt.travel_and_zhejiang.activity.HomeActivityTest.homeWithPickupAndCars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class SearchNearActivityTest extends AppTest {

    /** The destination search as Home opens it. */
    private static SearchNearActivity open(HomeActivity home) {
        // Clicks Home's destination row and builds the search screen from the intent that click
        // started.
        home.findViewById(R.id.ll_appoint_stop_position).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        SearchNearActivity search = Robolectric.buildActivity(SearchNearActivity.class, open).setup().get();
        return search;
    }

    private static ListView search(SearchNearActivity a, String keyword) {
        ListView list = a.findViewById(R.id.main_search_pois);
        ((EditText) a.findViewById(R.id.main_search_address)).setText(keyword);
        idleUntil("places", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The names the rows show (a row with sub-places shows its place's name). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Row 0 holds a place with sub-places when its view contains ct_subpoititle, and then
            // its name is read from there; every other row uses mpoiNameT. For "杭州东站", row 0 reads
            // its title, and rows 1 to 3 the plain names.
            TextView name = adapter.getView(i, null, list).findViewById(i == 0 && adapter.getView(0, null, list)
                    .findViewById(R.id.ct_subpoititle) != null ? R.id.ct_subpoititle : R.id.mpoiNameT);
            out.add(name.getText().toString());
        }
        return out;
    }

    private static Intent result(SearchNearActivity a, int code) {
        // Checks the screen finished with the given code and returns the extras it set.
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void choosesByPlaceSubPlaceHistoryHomeAndCity() {
        String member = logIn("13800000031");
        // Saves a home address (addressType 1) for the member, which the search screen shows and
        // offers through rl_route_home.
        call(8021, "/app/member/updateaddress.api", "{\"memberId\":\"" + member + "\",\"addressType\":\"1\",\"address\":\"浙江省西湖区\","
                + "\"subAddress\":\"灵隐寺\",\"latitude\":30.2410,\"longitude\":120.1010}");
        HomeActivity home = homeWithPickupAndCars();

        SearchNearActivity a = open(home);
        idleUntil("home address", () -> "灵隐寺".equals(text(a, R.id.ctv_show_home)));
        ListView list = search(a, "杭州东站");
        assertEquals("[杭州东站, 杭州东站(东广场), 杭州东站(西广场), 杭州东站(地铁站)]", rows(list).toString());
        // The sub-place buttons sit inside row 0; the second one is the west square.
        TextView west = list.getAdapter().getView(0, null, list).findViewById(R.id.ct_subpoiitem2);
        assertEquals("西广场", west.getText().toString());
        west.performClick();
        Intent chosen = result(a, 22);
        assertEquals("杭州东站(西广场)", chosen.getStringExtra("subaddress"));
        // Coordinates come back as strings in the result extras.
        assertEquals("30.2913", chosen.getStringExtra("latitude"));

        SearchNearActivity b = open(home);
        list = search(b, "杭州东站");
        // Position 3 is the metro station row; no row view is needed for the click.
        list.performItemClick(null, 3, 3);
        assertEquals("杭州东站(地铁站)", result(b, 22).getStringExtra("subaddress"));

        SearchNearActivity c = open(home);
        ListView history = c.findViewById(R.id.main_search_pois);
        // History is newest first: the metro station, chosen last, comes before the west square.
        assertEquals("[杭州东站(地铁站), 杭州东站(西广场)]", rows(history).toString());
        search(c, "杭州东站");
        ((EditText) c.findViewById(R.id.main_search_address)).setText("火星基地");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.getAdapter() == null || history.getAdapter().isEmpty());
        ((EditText) c.findViewById(R.id.main_search_address)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[杭州东站(地铁站), 杭州东站(西广场)]", rows(history).toString());
        search(c, "灵隐");
        ((EditText) c.findViewById(R.id.main_search_address)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // After another search and a clear, history row 0 is still the most recent choice.
        history.performItemClick(null, 0, 0);
        assertEquals("杭州东站(地铁站)", result(c, 22).getStringExtra("subaddress"));

        SearchNearActivity e = open(home);
        e.findViewById(R.id.rl_route_home).performClick();
        Intent homeAddress = result(e, 22);
        // The result joins address and subAddress. Longitude 120.1010 comes back as "120.101", a
        // number written without its trailing zero.
        assertEquals("浙江省西湖区灵隐寺", homeAddress.getStringExtra("address"));
        assertEquals("120.101", homeAddress.getStringExtra("longitude"));

        SearchNearActivity d = open(home);
        d.findViewById(R.id.tv_current_location).performClick();
        Intent pick = shadowOf(d).getNextStartedActivity();
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_select_city);
        int ningbo = 0;
        while (!"宁波市".equals(cityList.getAdapter().getItem(ningbo))) ningbo++;
        cityList.performItemClick(null, ningbo, ningbo);
        // Passes the city screen's result back to the search screen as the answer to its pick
        // request.
        shadowOf(d).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("宁波市", text(d, R.id.tv_current_location));
        // Searches now run in the chosen city.
        assertEquals("宁波站", rows(search(d, "宁波站")).get(0));
    }

    @Test
    @Config(qualifiers = "h370dp")
    public void showsEachPlaceAfterScrolling() {
        // Opened without Home and without a login, with addressType "2" in the intent.
        SearchNearActivity a = Robolectric.buildActivity(SearchNearActivity.class, new Intent().putExtra("addressType", "2")).setup().get();
        ListView list = search(a, "杭州东站");
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(150);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // Collects the first text of each visible row, taken from the row's joined texts split on
        // "|".
        for (int i = 0; i < list.getChildCount(); i++) shown.add(texts(list.getChildAt(i)).split("\\|")[0]);
        assertEquals("[杭州东站(东广场), 杭州东站(西广场), 杭州东站(地铁站)]", shown.toString());
    }

    @Test
    public void refusesWhatItChecks() {
        logIn("13800000032");
        HomeActivity home = homeWithPickupAndCars();
        SearchNearActivity a = open(home);
        // This member has no saved home or company address, so each shortcut gives a toast instead
        // of a result.
        a.findViewById(R.id.rl_route_home).performClick();
        assertEquals("请先在常用地址页面设置家庭地址", latestToast());
        a.findViewById(R.id.rl_route_company).performClick();
        assertEquals("请先在常用地址页面设置公司地址", latestToast());
        // A key other than back doesn't close the screen.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes with result code 33 and address "11".
        assertEquals("11", result(a, 33).getStringExtra("address"));
    }
}
