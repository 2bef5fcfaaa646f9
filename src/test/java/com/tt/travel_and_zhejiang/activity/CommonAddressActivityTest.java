/*
 * Covers the saved-addresses screen and the place search it opens. The first test picks a search
 * result as the home address and waits until the list shows it. The second expects an empty result
 * list for a name that finds nothing. The third expects the backend to refuse an unknown member,
 * both when loading the list and when saving an address. The first test needs the located city,
 * which the search screen shows and which lives in the static Constant.CurrentCity shared by the
 * screens.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class CommonAddressActivityTest extends AppTest {

    @Test
    public void setsTheHomeAddressFromAPlaceSearch() {
        placeDevice(END_LAT, END_LON);
        logIn("13800000040");
        // Home is only needed here to locate the city and to open the address list; orderStates
        // "10" is passed to it as given.
        HomeActivity home = home(new Intent().putExtra("orderStates", "10")).get();
        // The search screen can show the city only after Home has set this static value.
        idleUntil("the city located", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "杭州市".equals(Constant.CurrentCity);
            }
        });
        final ActivityController<CommonAddressActivity> addresses = Robolectric.buildActivity(CommonAddressActivity.class,
                opened(home, R.id.rl_common_address, CommonAddressActivity.class)).setup();
        assertEquals("设置家庭地址", text(addresses.get(), R.id.tv_set_home));

        click(addresses.get(), R.id.rl_home);
        Intent search = shadowOf(addresses.get()).getNextStartedActivity();
        // "1" is the type for the home address; the place chosen in this search later shows as the
        // home address.
        assertEquals("1", search.getStringExtra("addressType"));
        SearchNearActivity3 near = Robolectric.buildActivity(SearchNearActivity3.class, search).setup().get();
        assertEquals("杭州市", text(near, R.id.tv_current_location));
        ((AutoCompleteTextView) near.findViewById(R.id.main_search_address)).setText("西湖");
        final ListView places = (ListView) near.findViewById(R.id.main_search_pois);
        idleUntil("places found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getAdapter() != null && places.getAdapter().getCount() > 0;
            }
        });
        View first = places.getAdapter().getView(0, null, places);
        // The first row's name is kept, to compare with the list's label once the choice is saved.
        final String place = ((TextView) first.findViewById(R.id.mpoiNameT)).getText().toString();
        places.performItemClick(first, 0, 0);
        assertTrue(near.isFinishing());

        // back on the list, which it reads again on resume
        idleUntil("the home address saved and shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pausing and resuming inside the condition repeats the reload on every check,
                // because the save may not have finished by the first one.
                addresses.pause().resume();
                return place.equals(text(addresses.get(), R.id.tv_set_home));
            }
        });
        // Only the home label changes; the company label keeps its placeholder.
        assertEquals("设置公司地址", text(addresses.get(), R.id.tv_set_company));
    }

    @Test
    public void showsNoRowsForAPlaceNotFound() {
        // No one is logged in and only the address type is given, so the place search is tested on
        // its own.
        SearchNearActivity3 near = Robolectric.buildActivity(SearchNearActivity3.class, new Intent().putExtra("addressType", "1")).setup().get();
        AutoCompleteTextView address = (AutoCompleteTextView) near.findViewById(R.id.main_search_address);
        final ListView places = (ListView) near.findViewById(R.id.main_search_pois);
        address.setText("西湖");
        // A first search that finds rows, so the empty result below comes from the second query
        // and not from a list that was never filled.
        idleUntil("places found", () -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        address.setText("火星基地");
        // One idle lets the second query finish. The adapter is then either absent or empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(places.getAdapter() == null || places.getAdapter().isEmpty());
    }

    @Test
    public void showsTheServersRefusal() {
        logIn("13800000041");
        // These writes replace the logged-in user's stored values: a member id the backend does
        // not know, and an empty userUuid.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userId", "99999");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userUuid", "");
        CommonAddressActivity addresses = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        // Loading the list fails, and the backend's message is shown with the request's name
        // before it.
        idleUntilToast("getMembereAddress:会员不存在");

        click(addresses, R.id.rl_company);
        SearchNearActivity3 near = Robolectric.buildActivity(SearchNearActivity3.class, shadowOf(addresses).getNextStartedActivity()).setup().get();
        ((AutoCompleteTextView) near.findViewById(R.id.main_search_address)).setText("西湖");
        final ListView places = (ListView) near.findViewById(R.id.main_search_pois);
        idleUntil("places found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getAdapter() != null && places.getAdapter().getCount() > 0;
            }
        });
        // No row view is passed, so the choice is made by position 0 alone. Saving it as the
        // company address is refused for the same unknown member.
        places.performItemClick(null, 0, 0);
        idleUntilToast("upDateAddress:会员不存在");
    }
}
