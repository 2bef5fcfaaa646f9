// Stand-in for iFlytek's cloud text-to-speech: logs the text and reports begin, progress and completion on the main thread; see README, Stand-ins.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * Plays no audio and ignores all parameters. It only logs the text, then posts begin, 100%
     * progress and completion. iFlytek synthesizes and plays the speech.
     */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i("SpeechSynthesizer", "speak: " + text);
        final int length = text == null ? 0 : text.length();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        });
        return ErrorCode.SUCCESS;
    }
}
