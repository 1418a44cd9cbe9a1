package com.xuexiang.xhttp2.exception;

/**
 * Stand-in for XHttp2's ApiException (not served by Maven Central): a failed request (no
 * connection, a non-2xx answer, a bad URL) or a failing onSuccess, with a readable message.
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
