/*
 * Sends the valuation request. It packs cityCode and driverType into a map, turns that into
 * request parameters with GsonUtils, and posts them to CommonUrl.GETBILLS.
 */
package com.tt.travel_and_zhejiang.model.impl;

import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.model.IMyValuationModel;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的估值ModelCompl
 *
 */

public class MyValuationModelCompl implements IMyValuationModel {

    @Override
    public void getMyValuation(String cityCode,String driverType, MyOkHttpUtilsCallBack myOkHttpUtilsCallBack) {
        Map<String,Object> mapHead=new HashMap<>();
        mapHead.put("cityCode",cityCode);
        mapHead.put("driverType",driverType);
        // Nothing is parsed here, so the caller's callback receives both the success and the error
        // outcome.
        MyOkHttpUtils.postStringCallBack(GsonUtils.buildRequestParams(mapHead),CommonUrl.GETBILLS,myOkHttpUtilsCallBack);
    }
}
