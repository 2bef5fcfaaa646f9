/*
 * Carries a response code, a msg string and data with the new order's long id and creation time,
 * all filled only by parsing. data stays null when the response omits it.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/orderlist/memberorder.api and memberbookorder.api: the new order.
 */
public class PlaceOrderBean {

    private DataBean data;
    private int code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        private long id;
        /**
         * Epoch milliseconds.
         */
        private long createTime;

        public long getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
