/*
 * Holds a status envelope: a nested DataBean record plus httpCode, code, msg and timestamp, each
 * exposed through a plain getter and setter with no validation or derived values. DataBean carries
 * the record's fields. Only its id and orderStatus have concrete types; every other field is
 * declared Object, so readers must check and cast whatever value was stored there. Nothing is
 * shared between instances and no call order is required. A new object starts with null references
 * and zero primitives until setters fill it.
 */
package com.tt.travel_and_zhejiang.bean;

public class CancelOrderBean {

    /**
     * Null until setData is called, so a caller reading getData().getId() must check for null
     * first.
     */
    private DataBean data;
    /**
     * Boxed Integer, unlike code, so it can be null to mean no value was set. Unboxing a null into
     * an int throws NullPointerException.
     */
    private Integer httpCode;
    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Primitive long that reads as 0 when never set; its unit is not fixed by this class.
     */
    private long timestamp;

    public Integer getHttpCode() {
        return httpCode;
    }

    /**
     * Accepts null, which clears a previously set value.
     */
    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /**
     * No range check: any int, negative included, is stored as given.
     */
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
     * Static nested class, so it can be created without an outer CancelOrderBean instance. Almost
     * every field is Object, so any type may be stored and the getters return it unchanged. A
     * caller needing a number, such as lat or orderAmount, must test the runtime type before
     * casting, or a ClassCastException follows.
     */
    public static class DataBean {

        private Object createBy;
        private Object createTime;
        /**
         * Object here, while PaydetailBean.DataBean declares distance as a double.
         */
        private Object distance;
        private Object driverId;
        private Object enable;
        private Object endLat;
        private Object endLon;
        /**
         * The one primitive field: it reads as 0 when never set, whereas every Object field reads
         * as null.
         */
        private long id;
        private Object isDelete;
        private Object keyword;
        /**
         * Held separately from startLat/startLon and endLat/endLon; the class keeps no link
         * between the three coordinate pairs.
         */
        private Object lat;
        private Object lon;
        private Object memberId;
        private Object meteredFlag;
        private Object nightMinutes;
        /**
         * Declared Object rather than a number type, so no arithmetic is possible without a cast;
         * PaydetailBean.DataBean declares its orderAmount as a double.
         */
        private Object orderAmount;
        /**
         * This and the other time fields (orderStarttime, orderEndtime, createTime, payTime) are
         * all Object, so their format is not fixed by this class.
         */
        private Object orderCalltime;
        private Object orderEnd;
        private Object orderEndtime;
        private Object orderMinutes;
        private Object orderStart;
        private Object orderStarttime;
        /**
         * The only String-typed field in DataBean. It is null until set, so calling methods on the
         * returned value needs a null check.
         */
        private String orderStatus;
        private Object orderType;
        private Object payAmount;
        private Object payTime;
        private Object payType;
        private Object remark;
        private Object startLat;
        private Object startLon;
        private Object updateBy;
        private Object updateTime;
        private Object vehicleId;
        private Object version;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public Object getEnable() {
            return enable;
        }

        public void setEnable(Object enable) {
            this.enable = enable;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getKeyword() {
            return keyword;
        }

        public void setKeyword(Object keyword) {
            this.keyword = keyword;
        }

        public Object getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(Object vehicleId) {
            this.vehicleId = vehicleId;
        }

        public Object getDriverId() {
            return driverId;
        }

        public void setDriverId(Object driverId) {
            this.driverId = driverId;
        }

        public Object getMemberId() {
            return memberId;
        }

        public void setMemberId(Object memberId) {
            this.memberId = memberId;
        }

        public Object getOrderStart() {
            return orderStart;
        }

        public void setOrderStart(Object orderStart) {
            this.orderStart = orderStart;
        }

        public Object getOrderEnd() {
            return orderEnd;
        }

        public void setOrderEnd(Object orderEnd) {
            this.orderEnd = orderEnd;
        }

        public Object getOrderCalltime() {
            return orderCalltime;
        }

        public void setOrderCalltime(Object orderCalltime) {
            this.orderCalltime = orderCalltime;
        }

        public Object getOrderStarttime() {
            return orderStarttime;
        }

        public void setOrderStarttime(Object orderStarttime) {
            this.orderStarttime = orderStarttime;
        }

        public Object getOrderEndtime() {
            return orderEndtime;
        }

        public void setOrderEndtime(Object orderEndtime) {
            this.orderEndtime = orderEndtime;
        }

        /**
         * Returns the stored String directly; no mapping to an enum or code list happens here.
         */
        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Object getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(Object orderAmount) {
            this.orderAmount = orderAmount;
        }

        public Object getDistance() {
            return distance;
        }

        public void setDistance(Object distance) {
            this.distance = distance;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public Object getOrderType() {
            return orderType;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public Object getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(Object payAmount) {
            this.payAmount = payAmount;
        }

        public Object getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(Object isDelete) {
            this.isDelete = isDelete;
        }

        public Object getLat() {
            return lat;
        }

        public void setLat(Object lat) {
            this.lat = lat;
        }

        public Object getLon() {
            return lon;
        }

        public void setLon(Object lon) {
            this.lon = lon;
        }

        public Object getStartLat() {
            return startLat;
        }

        public void setStartLat(Object startLat) {
            this.startLat = startLat;
        }

        public Object getEndLat() {
            return endLat;
        }

        public void setEndLat(Object endLat) {
            this.endLat = endLat;
        }

        public Object getStartLon() {
            return startLon;
        }

        public void setStartLon(Object startLon) {
            this.startLon = startLon;
        }

        public Object getEndLon() {
            return endLon;
        }

        public void setEndLon(Object endLon) {
            this.endLon = endLon;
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

        public Object getMeteredFlag() {
            return meteredFlag;
        }

        public void setMeteredFlag(Object meteredFlag) {
            this.meteredFlag = meteredFlag;
        }

        /**
         * Declared Object like most fields here, whereas UpdateVersion.DataBean holds version_ as
         * a String.
         */
        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }
    }
}
