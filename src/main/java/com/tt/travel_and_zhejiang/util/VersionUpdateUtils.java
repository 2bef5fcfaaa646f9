/*
 * Asks the server for a downloadable app and offers it in a dialog. versionUpdate serialises a
 * fixed request body with buildRequestParams and posts it through MyOkHttpUtils. The response must
 * have a "code" of 200 and data carrying a non-empty url. In that case it prefixes
 * CommonUrl.SERVER_TRAVEL_IMAGE to the url and calls DiaLog on the shared instance. Confirming the
 * dialog hands that full address to ApkUpdateUtils.download.
 */
package com.tt.travel_and_zhejiang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.UpdateVersion;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateUtils {

    /**
     * Shared instance, created on the first newInstance call and returned on every later call.
     */
    public static VersionUpdateUtils versionUpdateUtils = null;

    public static VersionUpdateUtils newInstance() {

        if (versionUpdateUtils == null) {
            versionUpdateUtils = new VersionUpdateUtils();
        }

        return versionUpdateUtils;

    }

    public void versionUpdate(final Context context) {
        Map<String, Object> mapHead = new HashMap<>();
        // The request always reports the fixed version "1.0.0".
        mapHead.put("version", "1.0.0");
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.VERSION, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {

                    // A body that is not JSON or lacks an integer "code" throws JSONException. The
                    // exception is printed and the callback ends without a dialog.
                    int code = new JSONObject(response).getInt("code");
                    if (200 == code)//连接服务是否成功
                    {
                        UpdateVersion updataBean = new Gson().fromJson(response, UpdateVersion.class);
                        String url = updataBean.getData().getUrl_();
                        // An empty url means there is nothing to offer, so no dialog appears.
                        if (!TextUtils.isEmpty(url)){
                            Log.e("VersionUpdateUtils===",CommonUrl.SERVER_TRAVEL_IMAGE+url);
                            VersionUpdateUtils.newInstance().DiaLog(context, CommonUrl.SERVER_TRAVEL_IMAGE+url);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // Network errors are only logged and the user sees nothing.
                LogUtils.e("--版本更新--", e.getMessage() + "------");

            }
        });
    }

    public void DiaLog(Context context, final String downLoadUrl) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("浙江出行司机端下载");
        dialog.setMessage("您是否想下载浙江出行司机端");
        dialog.setIcon(R.mipmap.app_logo);
        // Not cancelable, so back or a tap outside does not close it and one of the two buttons
        // must be chosen.
        dialog.setCancelable(false);
        // AlertDialog buttons dismiss the dialog themselves, so this empty listener just closes
        // it.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The download gets the application context from BaseApplication rather than the
                // context the dialog was built with.
                ApkUpdateUtils.download(BaseApplication.getContext(), downLoadUrl, "浙江出行司机端");
            }
        });
        dialog.show();
    }

    /**
     * Gson turns the map into a JSON object string, for example {"version":"1.0.0"}.
     */
    public String buildRequestParams(Object params) {

        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        return jsonStr;
    }
}
