/*
 * Handles a broadcast about a package and acts only when the package is this app itself. It blanks
 * the stored user profile fields and clears the login flag in preferences, then posts an exit
 * event on EventBus and shows a toast. Last, it deletes a downloaded APK, if one exists, from the
 * public Downloads "tjcx" folder; the file is named after the third dot-separated segment of the
 * app's package name.
 */
package com.tt.travel_and_zhejiang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.ExitLoginUserInfo;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 安装apk监听
 */
public class InitApkBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("fugai1","1");
        // The data URI of a package broadcast has the form "package:<name>", so its
        // scheme-specific part is the bare package name. A broadcast without data throws here.
        String packageName = intent.getData().getSchemeSpecificPart();

        // Broadcasts about any other package are ignored.
        if (context.getPackageName().equals(packageName)){
            Log.e("fugai2","2");
            PrefUtils.putString(BaseApplication.getContext(), "userId", "");
            PrefUtils.putString(BaseApplication.getContext(), "userName", "");
            PrefUtils.putString(BaseApplication.getContext(), "userNice", "");
            PrefUtils.putString(BaseApplication.getContext(), "userPictureUrl", "");
            PrefUtils.putString(BaseApplication.getContext(), "userPhone", "");
            PrefUtils.putString(BaseApplication.getContext(), "userSex", "");
            PrefUtils.putString(BaseApplication.getContext(), "userStatus", "");
            PrefUtils.putString(BaseApplication.getContext(), "userUuid","");
            PrefUtils.putString(BaseApplication.getContext(), "userNickName", "");
            PrefUtils.putString(BaseApplication.getContext(), "userBirth", "");
            // The login flag is cleared after the profile fields, so every field is already blank
            // by the time the app reads isLogin as false.
            PrefUtils.putBoolean(BaseApplication.getContext(),"isLogin", false);
            ExitLoginUserInfo loginUserInfo = new ExitLoginUserInfo();
            loginUserInfo.setExitFlag("1");
            // Subscribers receive an ExitLoginUserInfo whose exit flag is "1".
            EventBus.getDefault().post(loginUserInfo);
            Toast.makeText(context, "用户信息已清除", Toast.LENGTH_SHORT).show();
            // For the package "com.tt.travel_and_zhejiang", split("\\.") gives ["com", "tt",
            // "travel_and_zhejiang"], so the path ends in "/tjcx/travel_and_zhejiang.apk". A
            // package name with fewer than three segments would throw
            // ArrayIndexOutOfBoundsException.
            File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/tjcx/" + context.getPackageName().split("\\.")[2] + ".apk");
            if (mFile.exists()){
                Log.e("fugai3","3");
                mFile.delete();
                Toast.makeText(context, "已删除安装包", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
