package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/siteCarpool/confirmPlaceOrder.api: the new carpool piece order.
 */
public class ConfirmPlaceOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The pieceId; passed on as a long extra (read with getLongExtra).
         */
        private long id;
        /**
         * Yuan as a string; passed on as a String extra and parsed later.
         */
        private String orderAmount;

        public long getId() {
            return id;
        }

        public String getOrderAmount() {
            return orderAmount;
        }
    }
}
