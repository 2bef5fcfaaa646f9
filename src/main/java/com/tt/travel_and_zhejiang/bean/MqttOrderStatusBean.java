package com.tt.travel_and_zhejiang.bean;

/**
 * EventBus event for an order cancelled from outside ("9" customer service, "10" no driver found).
 */
public class MqttOrderStatusBean {

    private String order_status;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
