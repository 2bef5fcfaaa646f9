/*
 * Converts objects to and from JSON, creating a new Gson for each call.
 */
package com.tt.travel_and_zhejiang.util;

import com.google.gson.Gson;

public class GsonUtils {

    /**
     * 请求参数转 JSON
     */
    public static String buildRequestParams(Object params) {
        return new Gson().toJson(params);
    }

    public static <T> T gsonParse(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
