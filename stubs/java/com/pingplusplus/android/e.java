// Stand-in for an internal Ping++ web payment base, only as the committed webview/c.java needs it (nothing in the app uses either); see README, Stand-ins.
package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class e {

    protected WebView a;
    protected Activity b;
    protected String c;
    protected String h;
    protected ValueCallback<Uri[]> l;

    protected e(Activity activity, JSONObject charge) {
        b = activity;
        a = new WebViewEx(activity);
    }

    protected abstract void a();

    protected abstract void a(JSONObject charge);

    protected void a(String url, String postData) {
        a.loadUrl(url);
    }
}
