/*
 * Carries a response code and a list of entries, each holding only a userPicture String. An empty
 * or null list means no picture was returned.
 */
package com.tt.travel_and_zhejiang.bean;

import java.util.List;

/**
 * Response of /app/member/uploadimg.api (data is a list).
 */
public class UpLoadInfoBean {

    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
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
