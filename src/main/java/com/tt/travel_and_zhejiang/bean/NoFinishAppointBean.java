package com.tt.travel_and_zhejiang.bean;

/**
 * Unfinished-order list type; only named as a list element type (MyTripActivity), no member is read.
 */
public class NoFinishAppointBean {

    public static class DataBean {

        public static class ListBean {
        }
    }
}
