// Stand-in for xUtils' HTTP request (not served): only its method names; see README, Stand-ins.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
