package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

/**
 * Stand-in for XHttp2's CallBack (not served by Maven Central). Every method runs on the main
 * thread: onStart, then onSuccess or onError, then onCompleted. A Throwable from onSuccess goes to
 * onError.
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onSuccess(T response) throws Throwable;

    public abstract void onError(ApiException e);

    public abstract void onCompleted();
}
