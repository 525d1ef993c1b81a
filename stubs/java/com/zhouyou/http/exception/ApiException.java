// Stand-in for RxEasyHttp's com.zhouyou.http.exception.ApiException: a failed request.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
