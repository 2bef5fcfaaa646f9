// Stand-in for okhttputils' request call: runs the request on OkHttp 3, answers on the main thread; see README, Stand-ins.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, e, null, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    deliver(call, null, response.body().string(), callback);
                } catch (IOException e) {
                    deliver(call, e, null, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final Exception e, final String body, final StringCallback callback) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    // Passes id 0 every time, and there is no onBefore or onAfter call around the
                    // answer. okhttputils passes the builder's id and brackets the answer with
                    // those calls.
                    callback.onError(call, e, 0);
                } else {
                    callback.onResponse(body, 0);
                }
            }
        });
    }
}
