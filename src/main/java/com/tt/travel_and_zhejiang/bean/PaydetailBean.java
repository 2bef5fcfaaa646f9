/*
 * Holds a status envelope of code, msg and timestamp around a nested DataBean of per-order
 * amounts, each with plain accessors. Both classes override toString to build one readable line
 * from their fields. The outer one embeds the nested one's text because string concatenation calls
 * data.toString(), or prints null when data is unset. DataBean keeps its fee parts as separate
 * doubles and computes no total, so any relation between orderAmount, realFee and the individual
 * fees must be kept by whoever fills the object.
 */
package com.tt.travel_and_zhejiang.bean;

public class PaydetailBean {

    private DataBean data;
    private int code;
    private String msg;
    private long timestamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // msg is wrapped in single quotes, so an empty message shows as msg='' and a null one as
        // msg='null'; numbers print unquoted.
        return "PaydetailBean{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    public static class DataBean {
        /**
         * Lists thirteen fields. longFee and memberAmerce are not among them, so they never appear
         * in the printed text.
         */
        @Override
        public String toString() {
            // A double such as 12.5 prints as 12.5 and an unset one as 0.0. nightMinutes and
            // orderMinutes are Object and print as null when unset.
            return "DataBean{" +
                    "orderId=" + orderId +
                    ", orderAmount=" + orderAmount +
                    ", nightFee=" + nightFee +
                    ", minuteFee=" + minuteFee +
                    ", discountFee=" + discountFee +
                    ", lowFee=" + lowFee +
                    ", passengerTip=" + passengerTip +
                    ", realFee=" + realFee +
                    ", nightMinutes=" + nightMinutes +
                    ", orderMinutes=" + orderMinutes +
                    ", distance=" + distance +
                    ", payType='" + payType + '\'' +
                    ", distanceFee=" + distanceFee +
                    '}';
        }

        private long orderId;
        private double orderAmount;
        private double nightFee;
        private double minuteFee;
        private double discountFee;
        private double lowFee;
        private double passengerTip;
        private double realFee;
        /**
         * Declared Object while the other amounts are double, so a caller doing arithmetic on it
         * must check its runtime type first.
         */
        private Object nightMinutes;
        private Object orderMinutes;
        private double distance;
        /**
         * Quoted in toString like msg, so an unset value prints as payType='null'.
         */
        private String payType;
        private double distanceFee;
        /**
         * Primitive double like the other fees, reading 0.0 when never set.
         */
        private double longFee;

        /**
         * memberAmerce is a String, unlike the numeric fees, so it must be parsed before any
         * arithmetic. The getter returns null if the setter was never called.
         */
        public String getMemberAmerce() {
            return memberAmerce;
        }

        public void setMemberAmerce(String memberAmerce) {
            this.memberAmerce = memberAmerce;
        }

        /**
         * memberAmerce 罚款
         */
        private String memberAmerce;


        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public double getNightFee() {
            return nightFee;
        }

        public void setNightFee(double nightFee) {
            this.nightFee = nightFee;
        }

        public double getMinuteFee() {
            return minuteFee;
        }

        public void setMinuteFee(double minuteFee) {
            this.minuteFee = minuteFee;
        }

        public double getDiscountFee() {
            return discountFee;
        }

        public void setDiscountFee(double discountFee) {
            this.discountFee = discountFee;
        }

        public double getLowFee() {
            return lowFee;
        }

        public void setLowFee(double lowFee) {
            this.lowFee = lowFee;
        }

        public double getPassengerTip() {
            return passengerTip;
        }

        public void setPassengerTip(double passengerTip) {
            this.passengerTip = passengerTip;
        }

        public double getRealFee() {
            return realFee;
        }

        public void setRealFee(double realFee) {
            this.realFee = realFee;
        }

        public Object getNightMinutes() {
            return nightMinutes;
        }

        public void setNightMinutes(Object nightMinutes) {
            this.nightMinutes = nightMinutes;
        }

        public Object getOrderMinutes() {
            return orderMinutes;
        }

        public void setOrderMinutes(Object orderMinutes) {
            this.orderMinutes = orderMinutes;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getDistanceFee() {
            return distanceFee;
        }

        public void setDistanceFee(double distanceFee) {
            this.distanceFee = distanceFee;
        }

        public double getLongFee() {
            return longFee;
        }

        public void setLongFee(double longFee) {
            this.longFee = longFee;
        }
    }
}
