/*
 * Holds one carpool piece order as a data object with no response code. Car, trip, price, seat
 * count and a phone number sit together in one flat DataBean, and its fields are filled only by
 * parsing.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/siteCarpool/getMemberPieceListDetail.api: a piece order with its trip and driver.
 */
public class MemberPieceListDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String carNo;
        private String carType;
        /**
         * unitPrice is a String, like MemberEnableOrderListBean's, so it must be parsed before any
         * arithmetic.
         */
        private String unitPrice;
        private String startName;
        private String endName;
        /**
         * memberNum is an int and reads 0 when the response omits it.
         */
        private int memberNum;
        private long earliestTime;
        private long latestTime;
        private String phoneNumber;

        public String getCarNo() {
            return carNo;
        }

        public String getCarType() {
            return carType;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getStartName() {
            return startName;
        }

        public String getEndName() {
            return endName;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public long getEarliestTime() {
            return earliestTime;
        }

        public long getLatestTime() {
            return latestTime;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
