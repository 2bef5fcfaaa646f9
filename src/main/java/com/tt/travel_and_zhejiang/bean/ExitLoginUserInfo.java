/*
 * Holds one string, exitFlag, null until setExitFlag runs; there is no other behaviour.
 */
package com.tt.travel_and_zhejiang.bean;

public class ExitLoginUserInfo {

    private String exitFlag;

    public String getExitFlag() {
        return exitFlag;
    }

    public void setExitFlag(String exitFlag) {
        this.exitFlag = exitFlag;
    }
}
