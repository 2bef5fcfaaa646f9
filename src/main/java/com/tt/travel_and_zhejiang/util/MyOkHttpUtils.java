/*
 * Sends a JSON POST on OkHttp's worker threads and posts exactly one callback per request to the
 * main thread.
 */
package com.tt.travel_and_zhejiang.util;

import android.os.Handler;
import android.os.Looper;

import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST JSON 请求，带 UUID 头，回调在主线程
 */
public class MyOkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so every request reuses the same connection pool and the 10-second
     * connect and read timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so callbacks can touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param json     请求体
     * @param url      接口地址
     * @param callBack 回调
     */
    public static void postStringCallBack(String json, String url, final MyOkHttpUtilsCallBack callBack) {
        Request request = new Request.Builder().url(url)
                .addHeader("UUID", PrefUtils.getString(BaseApplication.getContext(), "userUuid", ""))
                .post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.errorCallback(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it reaches errorCallback just
                    // like a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, code " + response.code());
                    }
                    // The body is read here on the worker thread, because string() does network
                    // I/O and a body can be read only once.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.successCallback(body, 0);
                        }
                    });
                } catch (IOException e) {
                    // Reuses onFailure, so read errors and bad statuses are also delivered on the
                    // main thread.
                    onFailure(call, e);
                } finally {
                    // Closing releases the connection back to the pool whether or not reading
                    // succeeded.
                    response.close();
                }
            }
        });
    }
}
