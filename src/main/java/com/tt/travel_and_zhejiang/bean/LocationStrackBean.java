/*
 * Wraps the track points in data.list, each a pair of double coordinates. With no setters, data or
 * list stay null when the response leaves them out, so each level needs a null check before use.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/orderlist/ordertrack.api: the points of the driven track.
 */
public class LocationStrackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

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
