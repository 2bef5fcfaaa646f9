/*
 * Prepares a web view for a URL taken from a charge's credential, and sends some links and file
 * requests to the host activity. a() installs a client that swallows every load while o is false,
 * opens sms: links with ACTION_VIEW, asks before dialing tel: links and lets the view load
 * anything else. Its chrome client backs out of the activity when the page closes its window, and
 * turns file-chooser requests into an image chooser. a(JSONObject) reads the channel and URL into
 * h and c, then passes c to a(c, null).
 */
package com.pingplusplus.android.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingplusplus.android.WebViewEx;
import com.pingplusplus.android.e;

import org.json.JSONObject;

public class c extends e {

    // while false, every navigation inside the web view is swallowed
    boolean o = true;

    public c(Activity activity, JSONObject charge) {
        super(activity, charge);
    }
    /**
     * Keeps the page's callback in l, then opens a system chooser limited to openable images with
     * request code 2; the picked file comes back through the activity's result, not through this
     * method.
     */
    private void a(ValueCallback<Uri[]> uploadFile) {
        l = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        b.startActivityForResult(chooserIntent,2);

    }
    @Override
    protected void a() {
        a.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // While o is false, returning true cancels every load, so the page stays where it
                // is.
                if(!o){
                    return true;
                }
                if (url.startsWith("sms:")) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse(url));
                    b.startActivity(sendIntent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Dialing waits for the user to confirm, and ACTION_DIAL only fills in the
                    // dialer; it does not place the call.
                    new AlertDialog.Builder(b)
                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse(url));
                                    b.startActivity(callIntent);
                                }
                            })
                            .setMessage("确定要拨打电话吗？")
                            .setNegativeButton("取消", null)
                            .show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        a.setWebChromeClient(((WebViewEx) a).new a(){
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                window.destroy(); // 销毁webView
                c.this.b.onBackPressed();
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView,
                                             ValueCallback<Uri[]> selector,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                c.this.a(selector);

                // Returning true commits to answering selector later, which is why a(selector)
                // keeps it in l.
                return true;
            }

        });

    }

    @Override
    protected void a(JSONObject pg) {
        h = pg.optString("channel");
        JSONObject credential = pg.optJSONObject("credential");
        // For qgbc_wap the credential holds an object whose url field is used; for any other
        // channel the credential's string under the channel name is the URL, so channel "x" with
        // credential {"x":"u"} gives c = "u", and a missing key gives an empty string.
        if (!"qgbc_wap".equals(h)) {
            c = credential.optString(h);
        } else {
            JSONObject wap = credential.optJSONObject(h);
            c = wap.optString("url");
        }
        a(c,null);
    }

}
