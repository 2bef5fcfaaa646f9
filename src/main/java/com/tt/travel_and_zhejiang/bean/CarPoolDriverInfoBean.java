/*
 * Read-only holder for the driver's name, score, order total, plate number and phone number,
 * nested under data as in the response.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/siteCarpool/getCarPoolDriverInfo.api: the driver of a carpool trip.
 */
public class CarPoolDriverInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        /**
         * Kept as a double so fractional scores such as 4.8 are not truncated.
         */
        private double score;
        private int orderTotal;
        private String carNo;
        private String phoneNumber;

        public String getUserName() {
            return userName;
        }

        public double getScore() {
            return score;
        }

        public int getOrderTotal() {
            return orderTotal;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
