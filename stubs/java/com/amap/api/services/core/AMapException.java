// Stand-in for AMap search's error type (AMap's server); only the success code is read; see README, Stand-ins.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
