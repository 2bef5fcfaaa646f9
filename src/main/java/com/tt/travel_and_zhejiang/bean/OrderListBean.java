/*
 * Wraps one page of orders as data.list beside a response code. Each entry carries ids, start and
 * end names and coordinates, two timestamps, and the status and type codes. Status and type arrive
 * as Strings, so comparisons are textual: compareTo goes character by character. For example,
 * "2.5" sorts after "2" and before "3", and "3.5" sorts after "3".
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/orderlist/queryorderlist.api: a page of the member's orders.
 */
public class OrderListBean {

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

            private long id;
            /**
             * driverId and vehicleId are longs that read 0 when absent from the response.
             */
            private long driverId;
            private long vehicleId;
            private String orderStart;
            private String orderEnd;
            /**
             * Coordinates are doubles; 0.0 when missing, which is indistinguishable from a real
             * zero.
             */
            private double startLat;
            private double startLon;
            private double endLat;
            private double endLon;
            /**
             * orderCalltime is a separate value from createTime; both are longs that read 0 when
             * absent.
             */
            private long orderCalltime;
            private long createTime;
            /**
             * "1".."8" (and "2.2", "2.5", "3.5"): a String, compared with equals and compareTo.
             */
            private String orderStatus;
            /**
             * "1"/"4" real-time, "2"/"5" appointment.
             */
            private String orderType;

            public long getId() {
                return id;
            }

            public long getDriverId() {
                return driverId;
            }

            public long getVehicleId() {
                return vehicleId;
            }

            public String getOrderStart() {
                return orderStart;
            }

            public String getOrderEnd() {
                return orderEnd;
            }

            public double getStartLat() {
                return startLat;
            }

            public double getStartLon() {
                return startLon;
            }

            public double getEndLat() {
                return endLat;
            }

            public double getEndLon() {
                return endLon;
            }

            public long getOrderCalltime() {
                return orderCalltime;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getOrderType() {
                return orderType;
            }
        }
    }
}
