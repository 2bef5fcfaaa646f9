/*
 * Keeps just a response code and data.userPicture. Being a distinct type, it cannot be passed
 * where the login response's nested member type is expected.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/orderlist/getmember.api: the member profile (not LoginSuccessBean.DataBean.UserInfoBean).
 */
public class UserInfoBean {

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
