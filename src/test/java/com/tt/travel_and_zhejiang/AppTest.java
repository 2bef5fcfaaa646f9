package com.tt.travel_and_zhejiang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Base of the tests: the stand-in backend (and its broker) up and emptied, and ways to wait for answers that arrive
 * on other threads and are handed to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Runs what is due on the main looper (e.g. ButterKnife's re-enabling of clicks after a test's last click), then
     * leaves no app-wide state to the next test: the MQTT client and its topics, the EventBus subscribers, and
     * Glide (whose caches live in this test's files).
     */
    @After
    public void cleanUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MqttClientUtils.unregisterResources();
        BaseApplication.mqttIsConnect = false;
        BaseApplication.arrayList.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Method glide = Glide.class.getDeclaredMethod("tearDown");
        glide.setAccessible(true);
        glide.invoke(null);
    }

    /**
     * Runs the main looper until the condition holds (answers from the server arrive on OkHttp's threads); the
     * looper's clock moves on with the real one, so delayed messages come due.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the broker has taken the topics the app subscribed, by subscribing them on the app's own connection
     * and waiting for the broker's answer.
     */
    public static void awaitSubscriptions() {
        idleUntil("MQTT connected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MqttClientUtils.getAndroidMqtt().isConnected();
            }
        });
        try {
            for (String topic : new ArrayList<>(BaseApplication.arrayList)) {
                MqttClientUtils.getAndroidMqtt().subscribe(topic, 1).waitForCompletion(5000);
            }
        } catch (MqttException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast, plain or with the app's own view (ToastUtils). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void idleUntilToast(final String text) {
        idleUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    public static String pref(String key) {
        return PrefUtils.getString(RuntimeEnvironment.getApplication(), key, null);
    }
}
