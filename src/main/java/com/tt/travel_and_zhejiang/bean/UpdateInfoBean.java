/*
 * Carries a response code and data holding only the updated userPicture. data stays null if the
 * response omits it.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/member/update.api: the updated member.
 */
public class UpdateInfoBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private String userPicture;

        public String getUserPicture() {
            return userPicture;
        }
    }
}
