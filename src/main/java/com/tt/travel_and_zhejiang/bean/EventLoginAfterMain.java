package com.tt.travel_and_zhejiang.bean;

/**
 * EventBus event posted after a successful login (the counterpart of ExitLoginUserInfo).
 */
public class EventLoginAfterMain {

    private String backHome;
    private String userUuid;
    private String userId;

    public void setBackHome(String backHome) {
        this.backHome = backHome;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
