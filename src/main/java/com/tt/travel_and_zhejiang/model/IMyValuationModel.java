/*
 * Contract for a valuation request by city code and driver type, answered through a callback.
 */
package com.tt.travel_and_zhejiang.model;

import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;

/**
 * 我的估值Model
 *
 */

public interface IMyValuationModel {
    void getMyValuation(String cityCode,String driverType, MyOkHttpUtilsCallBack myOkHttpUtilsCallBack);
}
