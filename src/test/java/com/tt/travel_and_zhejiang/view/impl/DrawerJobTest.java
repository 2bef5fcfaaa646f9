package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.activity.HomeActivity;

import java.util.concurrent.Callable;

/** The jobs started from HomeActivity's drawer: the home screen at a place, the screens the drawer opens, a member logged in. */
abstract class DrawerJobTest extends AppTest {

    /** HomeActivity as the start leaves it, the device at this position, once it shows the city it located. */
    static HomeActivity home(double lat, double lon, final String city) {
        placeDevice(lat, lon);
        final HomeActivity home = home(new Intent().putExtra("orderStates", "10")).get();
        idleUntil("the city " + city, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.equals(text(home, R.id.main_name));
            }
        });
        return home;
    }
}
