/*
 * Builds an OkHttp request from the URL, the headers set so far and the subclass's method, then
 * runs it on one shared client. Callbacks go to the main looper: onStart, then onSuccess with the
 * raw body or onError, then onCompleted. A URL that OkHttp rejects fails before any network call.
 */
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for XHttp2's request base (not served by Maven Central): runs the request on OkHttp and
 * hands the raw response body to the CallBack on the main thread.
 */
public abstract class BaseRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    BaseRequest(String url) {
        this.url = url;
    }

    /** The body is always handed on as the raw JSON text, which is what keepJson(true) asks for. */
    public BaseRequest keepJson(boolean keepJson) {
        return this;
    }

    /** Sets a request header; a null value sends no header. */
    public BaseRequest headers(String key, String value) {
        if (value != null) {
            headers.set(key, value);
        }
        return this;
    }

    abstract void method(Request.Builder builder);

    public void execute(final CallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        Request.Builder builder = new Request.Builder().headers(headers.build());
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            deliver(main, callBack, null, new ApiException("请求地址无效: " + url, e));
            return;
        }
        method(builder);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callBack, null, new ApiException("网络请求失败: " + e, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(main, callBack, body, null);
                    } else {
                        deliver(main, callBack, null, new ApiException("HTTP " + response.code() + " " + response.message() + ": " + url, null));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Handler main, final CallBack<String> callBack, final String body, final ApiException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callBack.onError(error);
                } else {
                    try {
                        callBack.onSuccess(body);
                    } catch (Throwable t) {
                        callBack.onError(new ApiException("处理结果出错: " + t, t));
                    }
                }
                callBack.onCompleted();
            }
        });
    }
}
