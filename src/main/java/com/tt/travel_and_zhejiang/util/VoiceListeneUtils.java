/*
 * Speaks a text aloud with the iFlytek speech synthesis SDK. startHeCheng creates a synthesizer
 * for the given context and sets the cloud engine, voice and playback parameters. It then starts
 * speaking with the shared mSynListener. Only a failure returned directly by startSpeaking reaches
 * the user, as a toast.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class VoiceListeneUtils {
    /**
     * Shared by every startHeCheng call. All callbacks are empty, so progress, events and any
     * error passed to onCompleted after speaking starts are ignored.
     */
    public static SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }
    };

    /**
     * Each call creates a new synthesizer with no init listener. Parameters are set before
     * startSpeaking so this utterance uses them.
     */
    public static void startHeCheng(Context context, String recordResult) {
        //开始合成，播报语音
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 设置使用云端引擎
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        // 设置合成语速
        mTts.setParameter(SpeechConstant.SPEED, "50");
        // 设置合成音调
        mTts.setParameter(SpeechConstant.PITCH, "50");
        // 设置合成音量
        mTts.setParameter(SpeechConstant.VOLUME, "80");
        // 设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // startSpeaking returns a code at once. ErrorCode.SUCCESS means the request was accepted,
        // not that playback finished.
        int code = mTts.startSpeaking(recordResult, mSynListener);
        if (code != ErrorCode.SUCCESS) {
            // A missing speech component gets its own message. Any other failure code is shown in
            // the toast text.
            if (code == ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
                //未安装则提示
                Toast.makeText(context, "语音组件未安装", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "语音合成失败,错误码: " + code, Toast.LENGTH_LONG).show();
            }
        }
    }
}
