package com.tt.travel_and_zhejiang.util;

import android.text.TextUtils;

import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.global.CommonUrl;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;

/**
 * The app's one MQTT client (Paho's MqttAsyncClient), broker tcp://&lt;host&gt;:1883, the host being the
 * travel.host setting read by CommonUrl (default 203.0.113.10).
 * Topics: "/monitor/order_" + orderId, "/monitor/member_" + userId, "/monitor/vehicle_" + vehicleId
 * and "/monitor/push" (news pushes), all QoS 1. Topics asked for are kept in BaseApplication.arrayList;
 * one asked for while disconnected is subscribed by subscribePush_, which runs on every successful connect.
 * No method throws a checked exception.
 */
public class MqttClientUtils {
    private static final String ORDER = "/monitor/order_";
    private static final String MEMBER = "/monitor/member_";
    private static final String VEHICLE = "/monitor/vehicle_";
    private static final String PUSH = "/monitor/push";
    private static final int QOS = 1;

    private static MqttAsyncClient client;

    /** The client, created on first use; null if it cannot be created. */
    public static synchronized MqttAsyncClient getAndroidMqtt() {
        if (client == null) {
            try {
                client = new MqttAsyncClient("tcp://" + CommonUrl.host("203.0.113.10") + ":1883", MqttAsyncClient.generateClientId(), new MemoryPersistence());
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    public static void subscribePush_() {
        subscribe(PUSH);
        for (String topic : new ArrayList<>(BaseApplication.arrayList)) {
            subscribe(topic);
        }
    }

    public static void subscribeMember_(String userId) {
        if (!TextUtils.isEmpty(userId)) subscribe(MEMBER + userId);
    }

    public static void subscribeOrder_(String orderId) {
        if (!TextUtils.isEmpty(orderId)) subscribe(ORDER + orderId);
    }

    public static void subscribeVehicle_(String vehicleId) {
        if (!TextUtils.isEmpty(vehicleId)) subscribe(VEHICLE + vehicleId);
    }

    public static void unSubscribeMember_(String userId) {
        unSubscribe(MEMBER + userId);
    }

    public static void unSubscribeOrder_(String orderId) {
        unSubscribe(ORDER + orderId);
    }

    public static void unSubscribeVehicle_(String vehicleId) {
        unSubscribe(VEHICLE + vehicleId);
    }

    /** Drops the client (disconnecting it first); the next getAndroidMqtt() makes a new one. */
    public static synchronized void unregisterResources() {
        if (client == null) return;
        try {
            if (client.isConnected()) client.disconnectForcibly(1000);
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client = null;
    }

    private static void subscribe(String topic) {
        if (!BaseApplication.arrayList.contains(topic)) BaseApplication.arrayList.add(topic);
        MqttAsyncClient mqttClient = getAndroidMqtt();
        if (mqttClient == null || !mqttClient.isConnected()) return;
        try {
            mqttClient.subscribe(topic, QOS);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private static void unSubscribe(String topic) {
        BaseApplication.arrayList.remove(topic);
        MqttAsyncClient mqttClient = getAndroidMqtt();
        if (mqttClient == null || !mqttClient.isConnected()) return;
        try {
            mqttClient.unsubscribe(topic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
