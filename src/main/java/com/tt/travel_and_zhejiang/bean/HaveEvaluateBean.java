package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/evaluate/queryevaluate.api: the order's rating, data null when not rated yet.
 */
public class HaveEvaluateBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        /**
         * Stars "1".."5".
         */
        private String level;
        /**
         * Comma-separated tag ids, e.g. "1,3".
         */
        private String content;
        private String additional;

        public String getLevel() {
            return level;
        }

        public String getContent() {
            return content;
        }

        public String getAdditional() {
            return additional;
        }
    }
}
