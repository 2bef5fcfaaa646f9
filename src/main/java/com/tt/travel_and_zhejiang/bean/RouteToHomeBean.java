/*
 * Holds one string, routeToHome, behind plain accessors; it is null until the setter runs.
 */
package com.tt.travel_and_zhejiang.bean;

public class RouteToHomeBean {
    private String routeToHome ;

    public String getRouteToHome() {
        return routeToHome;
    }

    public void setRouteToHome(String routeToHome) {
        this.routeToHome = routeToHome;
    }
}
