/*
 * Holds one string, tripToMain, null until setTripToMain is called; nothing else happens here.
 */
package com.tt.travel_and_zhejiang.bean;

public class TripToMainBean {

    private String tripToMain;

    public String getTripToMain() {
        return tripToMain;
    }

    public void setTripToMain(String tripToMain) {
        this.tripToMain = tripToMain;
    }
}
