// Stand-in for AMap search's error type (AMap's server); the success code and the invalid-parameter error; see README, Stand-ins.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
