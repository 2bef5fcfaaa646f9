/*
 * Runs as a started foreground service that keeps one shared MQTT client (from MqttClientUtils)
 * connected and forwards its events to a Messenger supplied by whoever starts it. onStartCommand
 * saves the Messenger, goes foreground, builds the connect options and callback in initMqtt, and
 * then MQTTConnect polls connect() every 5 s. Each poll attempts a connection only while the
 * client is disconnected and a network is up. A connectivity receiver stops polling when the
 * network drops and restarts it when the network returns, and a user-present receiver restarts the
 * service. A successful connection reaches the Messenger as what=2, and each arriving message as
 * what=1 carrying its payload string.
 */
package com.tt.travel_and_zhejiang.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.bean.MqttBean;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Service 接受mqtt消息
 */
public class MyMqttService extends Service {

    public static final String TAG = "MyMqttService======";
    /**
     * GrayInnerService uses the same ID, so its startForeground and stopForeground calls act on
     * the same notification ID as this service.
     */
    private static final int GRAY_SERVICE_ID = 1001;
    private String userName = "YOUR_MQTT_USERNAME";   //用户名
    private String passWord = "YOUR_MQTT_PASSWORD";   //密码

    /**
     * Written in onStartCommand on the main thread, and read from MQTT callback threads in the
     * action listener and in PushCallback; while it is null, events are dropped.
     */
    private Messenger mMessenger;
    private MqttConnectOptions options;
    private ScheduledExecutorService scheduler;
    private MyBinder mBinder;
    private boolean isForce = false;
    private BroadcastReceiver mReceiver;
    private ConnectivityManager mConnectivityManager;
    private Handler handler = new Handler();
    private double mLastLatitude;
    private double mLastLongitude;
    private double mLatitude;
    private double mLongitude;
    private Timer workHead;
    private TimerTask workHeadTask;
    private TimerTask workTimerTask;
    private Timer workTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate() executed");
        // Calling startService on an already running service runs onStartCommand again, which
        // rebuilds the options and restarts the polling scheduler.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Intent reIntent = new Intent(MyMqttService.this, MyMqttService.class);
                startService(reIntent);
            }
        };
        // This receiver and mConnectivityReceiver are registered here and unregistered in
        // onDestroy; both calls must stay paired, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        registerReceiver(mConnectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The Messenger is taken from each start that carries one; other starts (and the system's sticky
            // restart, whose intent is null) keep it.
            if (intent != null && intent.hasExtra("messenger")) {
                mMessenger = (Messenger) intent.getExtras().get("messenger"); //从intent中获取到传递过来的Messenger
                Log.e(TAG, "onStartCommand() executed====" + mMessenger);
            }
            // Both branches go foreground with an empty Notification under the same ID; on API 18
            // and above, GrayInnerService is started as well.
            if (Build.VERSION.SDK_INT < 18) {
                Log.e(TAG, "onStartCommand() executed+++++++++startForeground");
                startForeground(GRAY_SERVICE_ID, new Notification());
            } else {
                Log.e(TAG, "onStartCommand() executed+++++++++GrayInnerService");
                Intent innerIntent = new Intent(this, GrayInnerService.class);
                startForeground(GRAY_SERVICE_ID, new Notification());
                startService(innerIntent);
            }

            // initMqtt must run before MQTTConnect, because the first poll fires at once and
            // connect() passes the options object to the client.
            initMqtt();

            MQTTConnect();

        }catch (Exception e){
            e.printStackTrace();
        }
        // After the system kills the process, START_STICKY has it recreate the service and call
        // onStartCommand with a null intent, which runs initialization and polling again.
        return START_STICKY;
    }

    /**
     * MQTT初始化配置
     */
    public void initMqtt() {
        Log.e("TAG", "initMqtt() executed" + MqttClientUtils.getAndroidMqtt());
        try {
            // A new options object is built on every start. A persistent session (clean session
            // false) asks the broker to keep subscriptions and queued messages across reconnects.
            // The connection timeout is 2 s and the keep-alive interval 20 s, and automatic
            // reconnect lets the client retry by itself after losing an established connection.
            options = new MqttConnectOptions();
            options.setCleanSession(false);
            options.setUserName(userName);
            options.setPassword(passWord.toCharArray());
            options.setConnectionTimeout(2);
            options.setKeepAliveInterval(20);
            options.setAutomaticReconnect(true);
            // The callback is set on the shared client, replacing whatever callback was set
            // before.
            MqttClientUtils.getAndroidMqtt().setCallback(new PushCallback());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
    * MQTT连接
    */
    public void MQTTConnect() {
        // Each call stops the previous scheduler and starts a new one, so onDestroy stops the only one.
        // It polls immediately (0 ms) and then every 5000 ms.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // connect() only starts a thread, so each tick returns at once, and the single scheduler
        // thread never blocks on the network.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, 0 * 1000, 5 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Handles three cases: disconnected and online starts an asynchronous connect; connected and
     * online does nothing (both conditions are false); offline shows a toast. The toast therefore
     * repeats every 5 s for as long as polling runs without a network.
     */
    public void connect() {

        Log.e("TAG", "connect" + MqttClientUtils.getAndroidMqtt());

        if (!MqttClientUtils.getAndroidMqtt().isConnected() && isNetworkAvailable()){ //判断是否存在连接，如果连接中断且网络可用，则调用方法
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The null is the user context; the outcome of the attempt arrives later
                        // in iMqttActionListener, not as a return value.
                        MqttClientUtils.getAndroidMqtt().connect(options, null, iMqttActionListener);//重连
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else if (!isNetworkAvailable()) {
            UiUtils.showToast("请确认是否已打开网络连接");
        }
    }

    /**
     * Counts as online only if there is an active network and it reports both available and
     * connected.
     */
    private boolean isNetworkAvailable() {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isAvailable() && activeNetwork.isConnected())
                isConnected = true;
        }
        return isConnected;
    }

    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the network drops, polling stops instead of toasting every 5 s. When it
            // returns, MQTTConnect replaces the scheduler and polls immediately.
            if (!isNetworkAvailable()) {
                Log.e("BroadcastReceiver", "Connectivity Changed...网络错误");
                if (scheduler != null) {
                    scheduler.shutdownNow();
                }
            } else {
                MQTTConnect();
            }
        }
    };

    /**
     * Synchronized on the service instance; it checks for a null client before calling isConnected
     * on it.
     */
    public synchronized void reconnectIfNecessary() {//未连接时重新连接
        if (MqttClientUtils.getAndroidMqtt() == null || !MqttClientUtils.getAndroidMqtt().isConnected()){
            connect();
        }
    }

    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            Log.i(TAG, "连接成功 ");
            try {
                Message msg = new Message();
                // what=2 means connected, and what=1 (in PushCallback) means a message arrived;
                // the receiving Handler tells them apart by this value.
                msg.what = 2;
                Log.e("MQTTConnect====", "MQTTConnect7777");
                if (mMessenger != null) {
                    mMessenger.send(msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(IMqttToken arg0, Throwable arg1) {
            arg1.printStackTrace();
            Log.e("MQTTConnect====", "MQTTConnect8888");
            if (isNetworkAvailable()){
                Log.e(TAG, "connectionLost() ========connect" + isNetworkAvailable());
                reconnectIfNecessary();
            }
        }
    };

    /**
     * One MyBinder is created lazily and returned to every client that binds.
     */
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind() executed");
        if (mBinder == null) {
            mBinder = new MyBinder();
        }
        return mBinder;
    }

    /**
     * Returning true makes the system call onRebind, which is not overridden here, when clients
     * bind again after all of them have unbound.
     */
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind() executed");
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy() executed");
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Clears all pending callbacks and messages on the handler so none runs after the service
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(mReceiver);
        unregisterReceiver(mConnectivityReceiver);
        try {
            if (scheduler != null) {
                // shutdown lets a running tick finish but stops any further ones.
                scheduler.shutdown();
            }
            if (MqttClientUtils.getAndroidMqtt() != null) {
                MqttClientUtils.getAndroidMqtt().disconnect();
            }
        } catch (MqttException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean stopService(Intent name) {
        // Runs only when stopService is called on this service instance, not when another
        // component stops the service.
        MqttClientUtils.unregisterResources();
        return super.stopService(name);
    }

    /**
     * 给服务提供一个外部访问的接口。
     */
    public class MyBinder extends Binder {
        public MyMqttService getService() {
            return MyMqttService.this;
        }
    }

    /**
     * Is started on API 18 and above; it goes foreground with the shared notification ID, then at
     * once leaves the foreground state, removing its notification, and stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.e("GrayInnerService", "onStartCommand() executed+++++++++");
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * 实现mqtt连上服务器成功后的处理过程
     */
    public class PushCallback implements MqttCallback {
        public void connectionLost(Throwable cause) {
        }

        public void deliveryComplete(IMqttDeliveryToken token) {
        }

        public void messageArrived(String topicName, MqttMessage message) throws Exception {
            //得到消息，做处理
            Message msg = new Message();
            msg.what = 1;
            // The message payload is converted to a String, and that String is what the Messenger
            // receives in obj.
            msg.obj = message.toString();
            Gson gson = new Gson();
            // The parse is used only for the log line, but it runs before forwarding, so a payload
            // Gson cannot parse throws here and is never sent to the Messenger.
            MqttBean myMqtt = gson.fromJson((String) msg.obj, MqttBean.class);
            String driver_id = myMqtt.getDriver_id();
            Log.e("messageArrived", "mqtt订阅返回的消息===" + myMqtt.toString() + "=========" + driver_id);
            if (mMessenger != null) {
                mMessenger.send(msg);
            }
        }
    }
}
