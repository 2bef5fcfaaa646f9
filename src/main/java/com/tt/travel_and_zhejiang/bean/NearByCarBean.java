/*
 * Wraps the nearby free cars as data.list of coordinate pairs beside a response code. No other car
 * data is carried, and the fields are filled only by parsing.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/order/nearfreecar.api: free cars near a point.
 */
public class NearByCarBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * A car with a missing coordinate reads as 0.0.
             */
            private double lat;
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }
}
