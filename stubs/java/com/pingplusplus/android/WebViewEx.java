// Stand-in for an internal Ping++ web view, only as the committed webview/c.java needs it; see README, Stand-ins.
package com.pingplusplus.android;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public class a extends WebChromeClient {
    }
}
