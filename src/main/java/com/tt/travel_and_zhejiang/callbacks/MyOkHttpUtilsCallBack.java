/*
 * Reports a request's body text or its failure, tagged with the request id.
 */
package com.tt.travel_and_zhejiang.callbacks;

import okhttp3.Call;

/**
 * 网络请求回调（主线程）
 */
public interface MyOkHttpUtilsCallBack {

    void successCallback(String response, int id);

    void errorCallback(Call call, Exception e, int id);
}
