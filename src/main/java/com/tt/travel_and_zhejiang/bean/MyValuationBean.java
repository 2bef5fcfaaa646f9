/*
 * Holds a status envelope of code, msg and timestamp around a nested DataBean of fee figures, all
 * set and read through plain accessors. The fee fields in DataBean are primitive doubles, so any
 * value never set reads as 0.0. By contrast, id, province, city and city_code are Object and read
 * as null. No field is computed from another here, so any fee total has to be worked out by the
 * caller.
 */
package com.tt.travel_and_zhejiang.bean;

public class MyValuationBean {

    /**
     * Null until setData runs, so calling getData().getMileFee() on a fresh object throws
     * NullPointerException.
     */
    private DataBean data;
    /**
     * Unlike CancelOrderBean, there is no httpCode field. Code is a primitive and reads 0 when
     * unset.
     */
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

    /**
     * Static nested, so it can be built on its own. Naming is mixed: camelCase for the fees and
     * snake_case for city_code and driver_type. The accessor names follow the field names as
     * written, such as getCity_code.
     */
    public static class DataBean {

        private Object id;
        private double mileFee;
        private double timeFee;
        private double nightFee;
        private double lowFee;
        private double longMile;
        private double distanceFee;
        private Object province;
        private Object city;
        private Object city_code;
        private String driver_type;
        /**
         * increaseFactor is a String, not a number, so the caller must parse it; for example,
         * Double.parseDouble("1.5") gives 1.5. A null value makes that parse throw
         * NullPointerException, and a non-numeric value makes it throw NumberFormatException.
         */
        private String increaseFactor;
        private String increaseReason;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public double getMileFee() {
            return mileFee;
        }

        public void setMileFee(double mileFee) {
            this.mileFee = mileFee;
        }

        public double getTimeFee() {
            return timeFee;
        }

        public void setTimeFee(double timeFee) {
            this.timeFee = timeFee;
        }

        public double getNightFee() {
            return nightFee;
        }

        public void setNightFee(double nightFee) {
            this.nightFee = nightFee;
        }

        public double getLowFee() {
            return lowFee;
        }

        public void setLowFee(double lowFee) {
            this.lowFee = lowFee;
        }

        public double getLongMile() {
            return longMile;
        }

        public void setLongMile(double longMile) {
            this.longMile = longMile;
        }

        public double getDistanceFee() {
            return distanceFee;
        }

        public void setDistanceFee(double distanceFee) {
            this.distanceFee = distanceFee;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getCity_code() {
            return city_code;
        }

        public void setCity_code(Object city_code) {
            this.city_code = city_code;
        }

        public String getDriver_type() {
            return driver_type;
        }

        public void setDriver_type(String driver_type) {
            this.driver_type = driver_type;
        }

        public String getIncreaseFactor() {
            return increaseFactor;
        }

        public void setIncreaseFactor(String increaseFactor) {
            this.increaseFactor = increaseFactor;
        }

        public String getIncreaseReason() {
            return increaseReason;
        }

        public void setIncreaseReason(String increaseReason) {
            this.increaseReason = increaseReason;
        }
    }
}
