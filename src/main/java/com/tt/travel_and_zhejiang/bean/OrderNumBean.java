/*
 * Carries a response code and a data object with the order count as an int and the amount as a
 * double. Each reads 0 when missing after parsing.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/orderlist/driverordersum.api: the driver's order count and amount.
 */
public class OrderNumBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private int orderTotal;
        private double orderAmount;

        public int getOrderTotal() {
            return orderTotal;
        }

        public double getOrderAmount() {
            return orderAmount;
        }
    }
}
