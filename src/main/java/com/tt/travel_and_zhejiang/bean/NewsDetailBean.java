/*
 * Carries a response code and a data object with one message's title and content. Both are Strings
 * set only by parsing, so a missing title reads as null.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/msg/msgdetail.api: one message, data null when there is none.
 */
public class NewsDetailBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private String messageTitle;
        private String messageContent;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }
    }
}
