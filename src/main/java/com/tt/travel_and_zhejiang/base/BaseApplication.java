/*
 * Holds process-wide state: a static self reference set in onCreate, MQTT flags, a registry of
 * activities that exit() can finish together, and one MediaRecorder for audio capture. startRecord
 * and stopRecord share the recorder field and the isRecording flag. A started recorder is released
 * only through stopRecord.
 */
package com.tt.travel_and_zhejiang.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaRecorder;
import android.provider.Settings;

import com.tt.travel_and_zhejiang.bean.MqttBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用：全局上下文、Activity 栈、MQTT 状态、一键录音
 */
public class BaseApplication extends Application {

    /**
     * Assigned in onCreate, so getApp and getContext return usable values only after that has run.
     */
    private static BaseApplication app;
    public static boolean mqttIsConnect;//MQTT 是否已连接
    public static List<String> arrayList = new ArrayList<>();//已订阅的主题
    public MqttBean lastBean;//上一条订单消息
    public boolean isRecording;
    private MediaRecorder recorder;
    /**
     * Filled by addActivity, which skips an activity already present, so no entry is stored twice.
     */
    private final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static BaseApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return app.getApplicationContext();
    }

    public String getIMEI() {
        // Returns Settings.Secure.ANDROID_ID read through this app's content resolver.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        activity.finish();
    }

    public void clearActivity() {
        activityList.clear();
    }

    /**
     * 关闭所有登记的 Activity
     */
    public void exit() {
        // Iterates over a copy, so the loop is unaffected if the registry changes while activities
        // are being finished.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 开始录音，文件存到应用目录 record/ 下
     */
    public void startRecord() {
        File dir = new File(getExternalFilesDir(null), "record");
        // The mkdirs result is ignored, so an existing directory is fine.
        dir.mkdirs();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder requires this order: source, then output format, then encoder and
            // output file, then prepare and start.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The file name is the current epoch milliseconds, so each recording goes to a new
            // .3gp file.
            recorder.setOutputFile(new File(dir, System.currentTimeMillis() + ".3gp").getPath());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so a failed start leaves the flag as it was.
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and set to null, so a later stopRecord skips it.
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, for example when
                // it is called right after start. Catching it lets release still run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        // Cleared whether or not a recorder existed.
        isRecording = false;
    }
}
