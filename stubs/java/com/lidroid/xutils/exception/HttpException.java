// Stand-in for xUtils' HTTP exception (not served); see README, Stand-ins.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
