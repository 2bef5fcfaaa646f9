// Stand-in for iFlytek's error codes (a cloud service); see README, Stand-ins.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21002;
}
