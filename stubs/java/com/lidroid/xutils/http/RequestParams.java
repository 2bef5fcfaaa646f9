// Stand-in for xUtils' request parameters (not served): headers plus a form or, with a file, a multipart body; see README, Stand-ins.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private final Headers.Builder headers = new Headers.Builder();
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /**
     * Headers and body come back as OkHttp types for HttpUtils to build its request. xUtils offers
     * a list of header items and an Apache HttpEntity instead.
     */
    public Headers getHeaders() {
        return headers.build();
    }

    public RequestBody getBody() {
        if (!hasFile()) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < names.size(); i++) {
                form.add(names.get(i), text(values.get(i)));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            if (value instanceof File) {
                File file = (File) value;
                multipart.addFormDataPart(names.get(i), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                multipart.addFormDataPart(names.get(i), text(value));
            }
        }
        return multipart.build();
    }

    private boolean hasFile() {
        for (Object value : values) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static String text(Object value) {
        return value == null ? "" : (String) value;
    }
}
