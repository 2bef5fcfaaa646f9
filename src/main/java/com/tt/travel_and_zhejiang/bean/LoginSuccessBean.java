/*
 * Wraps the login response in three levels: a response code, data, and data.userInfo with the
 * member's ids, contact, profile and account fields. Fields have no setters, so they hold only
 * what parsing sets. A missing number stays 0 and a missing string stays null, so an absent enable
 * reads as 0, which is not the enabled value.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/member/login.api: the logged-in member.
 */
public class LoginSuccessBean {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {

        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Not the top-level UserInfoBean class; this nested type is reached only through
         * LoginSuccessBean.DataBean and is not interchangeable with it.
         */
        public static class UserInfoBean {

            private long id;
            /**
             * 1 = enabled account.
             */
            private int enable;
            /**
             * uuid is a String while id is a long; the two are separate fields.
             */
            private String uuid;
            private String phoneNumber;
            private String userPicture;
            /**
             * "1" male, "2" female.
             */
            private String sex;
            private String status;
            private String births;
            private String userName;
            private String nickName;

            public long getId() {
                return id;
            }

            public int getEnable() {
                return enable;
            }

            public String getUuid() {
                return uuid;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getUserPicture() {
                return userPicture;
            }

            public String getSex() {
                return sex;
            }

            public String getStatus() {
                return status;
            }

            public String getBirths() {
                return births;
            }

            public String getUserName() {
                return userName;
            }

            public String getNickName() {
                return nickName;
            }
        }
    }
}
