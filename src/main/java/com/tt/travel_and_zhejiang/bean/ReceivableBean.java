/*
 * Wraps one order's details beside a response code: ids, start and end coordinates, call time,
 * status and type codes as Strings, and money fields. orderAmount and passengerTip are doubles,
 * but memberAmerce is a String. It therefore needs parsing before arithmetic, e.g. "0.0" parses to
 * 0.0.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/orderlist/orderdetail.api: one order. The same order entity as CancelOrderBean.DataBean,
 * but typed, plus passengerTip and memberAmerce.
 */
public class ReceivableBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private long id;
        private long driverId;
        private long vehicleId;
        private double startLat;
        private double startLon;
        private double endLat;
        private double endLon;
        /**
         * orderCalltime is a long; 0 when missing.
         */
        private long orderCalltime;
        /**
         * Strings, like OrderListBean's status and type, so they compare as text.
         */
        private String orderStatus;
        private String orderType;
        /**
         * Amounts are doubles; a missing amount or tip reads as 0.0, indistinguishable from a real
         * zero.
         */
        private double orderAmount;
        private double passengerTip;
        /**
         * memberAmerce 罚款 (cancellation penalty), e.g. "0.0" when there is none.
         */
        private String memberAmerce;

        public long getId() {
            return id;
        }

        public long getDriverId() {
            return driverId;
        }

        public long getVehicleId() {
            return vehicleId;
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

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderType() {
            return orderType;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public double getPassengerTip() {
            return passengerTip;
        }

        public String getMemberAmerce() {
            return memberAmerce;
        }
    }
}
