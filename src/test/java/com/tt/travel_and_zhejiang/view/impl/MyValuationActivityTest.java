/*
 * Checks the fare-rule screen, reached from the home drawer through the wallet, for a logged-in
 * member. The first test places the device in Tianjin and reads each fee line the stub returns for
 * that city. The second test uses Hangzhou after a stub call for city code 0571 and expects the
 * no-rules toast with empty fields. It then turns the server offline and expects a different
 * toast, with the fields still empty.
 */
package com.tt.travel_and_zhejiang.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.activity.HomeActivity;
import com.tt.travel_and_zhejiang.activity.MyWalletActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import server.StubServer;

public class MyValuationActivityTest extends DrawerJobTest {

    /**
     * The rules screen is opened only through the wallet, so each call builds a new wallet and a
     * new rules screen on top of the given home.
     */
    private static MyValuationActivity fareRules(HomeActivity home) {
        MyWalletActivity wallet = open(home, R.id.rl_wallet, MyWalletActivity.class);
        return open(wallet, R.id.my_valuation_rule, MyValuationActivity.class);
    }

    @Test
    public void showsTheFareRulesOfTheCityTheDeviceIsIn() {
        logIn("13800000301");
        final MyValuationActivity rules = fareRules(home(39.1130, 117.1980, "天津市"));
        idleUntil("the fare rules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits until the long-distance line is filled in, then reads every other
                // fee line.
                return !text(rules, R.id.tv_longmile).isEmpty();
            }
        });
        assertEquals("计价规则", text(rules, R.id.tv_title));
        assertEquals("1.6元/公里", text(rules, R.id.tv_milestones_fee));
        assertEquals("0.3元/分钟", text(rules, R.id.tv_time_fee));
        assertEquals("8.0元", text(rules, R.id.tv_min_fee));
        assertEquals("0.5元/分钟", text(rules, R.id.tv_night_fee));
        assertEquals("0.8元/公里", text(rules, R.id.tv_long_distance_fee));
        assertEquals("超出15.0公里后,加收长途费", text(rules, R.id.tv_longmile));
    }

    @Test
    public void tellsWhyThereAreNoFareRules() throws Exception {
        logIn("13800000302");
        HomeActivity home = home(30.2460, 120.1480, "杭州市");
        get(8031, "/stub/bills/withdraw?cityCode=0571");
        // The stub call just above runs before this screen opens, so its effect for 0571 is
        // already in place when the screen asks for the city's rules.
        MyValuationActivity rules = fareRules(home);
        idleUntilToast("当前城市暂无计价规则");
        assertTrue(text(rules, R.id.tv_milestones_fee).isEmpty());

        StubServer.offline = true;
        final MyValuationActivity offline = fareRules(home);
        idleUntil("the failure told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast other than the no-rules text counts as the failure being shown,
                // because the earlier no-rules toast can still be the latest one when polling
                // starts.
                return !"当前城市暂无计价规则".equals(latestToast());
            }
        });
        assertTrue(text(offline, R.id.tv_milestones_fee).isEmpty());
    }
}
