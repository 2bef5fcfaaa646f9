/*
 * One class covers every MQTT payload kind, so a given message sets only the fields of its kind.
 * The others stay null, or 0.0 for the coordinates. The kind can be told from which fields are
 * present, e.g. a non-null order_status. toString prints every field, whether it was set or not.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * An MQTT message, parsed from the raw payload: an announcement (acceptor, type, message_id, content),
 * an order status (order_id, order_status, driver_id) or a driver position (latitude, longitude).
 * Also posted on EventBus.
 */
public class MqttBean {

    private String acceptor;
    private String type;
    private String message_id;
    private String content;
    /**
     * order_id and order_status are Strings, so status values compare as text, not as numbers.
     */
    private String order_id;
    private String order_status;
    private String driver_id;
    /**
     * 0.0 when the message is not a position, which is also a valid coordinate.
     */
    private double latitude;
    private double longitude;

    public String getAcceptor() {
        return acceptor;
    }

    public String getType() {
        return type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getContent() {
        return content;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "MqttBean{" +
                "acceptor='" + acceptor + '\'' +
                ", type='" + type + '\'' +
                ", message_id='" + message_id + '\'' +
                ", content='" + content + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_status='" + order_status + '\'' +
                ", driver_id='" + driver_id + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
