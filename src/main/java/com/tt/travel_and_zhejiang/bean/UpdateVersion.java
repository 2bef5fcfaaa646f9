/*
 * Holds a status envelope with a nullable Integer httpCode, a primitive code, msg and timestamp
 * around a nested DataBean, all through plain accessors with no checks. The nested fields use
 * trailing-underscore or snake_case names, and their accessors repeat those names exactly, such as
 * getVersion_ and getCreate_time.
 */
package com.tt.travel_and_zhejiang.bean;

public class UpdateVersion {

    private DataBean data;
    /**
     * Boxed, so it may be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer httpCode;
    private int code;
    private String msg;
    private long timestamp;

    public Integer getHttpCode() {
        return httpCode;
    }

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

    public static class DataBean {

        private Object create_by;
        /**
         * create_time is a primitive long, reading 0 when unset, while create_by is Object and
         * reads null.
         */
        private long create_time;
        private int id_;
        private String status_;
        private String url_;
        /**
         * version_ is a String, so comparing two versions needs parsing by the caller. Plain
         * string order would put "10" before "9".
         */
        private String version_;

        public Object getCreate_by() {
            return create_by;
        }

        public void setCreate_by(Object create_by) {
            this.create_by = create_by;
        }

        public String getStatus_() {
            return status_;
        }

        public void setStatus_(String status_) {
            this.status_ = status_;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getId_() {
            return id_;
        }

        public void setId_(int id_) {
            this.id_ = id_;
        }

        public String getUrl_() {
            return url_;
        }

        public void setUrl_(String url_) {
            this.url_ = url_;
        }

        public String getVersion_() {
            return version_;
        }

        public void setVersion_(String version_) {
            this.version_ = version_;
        }
    }
}
