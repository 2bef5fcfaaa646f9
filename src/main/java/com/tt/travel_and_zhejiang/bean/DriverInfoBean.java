/*
 * Holds the parsed driver-card response as a response code plus one nested DataBean. There are no
 * setters, so values arrive only through parsing, and a field the response leaves out keeps Java's
 * default (null, 0 or 0.0).
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/orderlist/getdriver.api: the driver card.
 */
public class DriverInfoBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private String userName;
        /**
         * Path relative to the image server.
         */
        private String userPicture;
        private String phoneNumber;
        private String carNo;
        /**
         * A long, so ids beyond int range are kept; it reads 0 when absent.
         */
        private long vehicleId;
        private double score;

        public String getUserName() {
            return userName;
        }

        public String getUserPicture() {
            return userPicture;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCarNo() {
            return carNo;
        }

        public long getVehicleId() {
            return vehicleId;
        }

        public double getScore() {
            return score;
        }
    }
}
