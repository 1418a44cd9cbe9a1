package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.GetRequest;
import com.xuexiang.xhttp2.request.PostRequest;

/**
 * Stand-in for the XHttp2 library (not served by Maven Central): starts the GET and POST requests
 * that request.BaseRequest runs on OkHttp, with results delivered on the main thread.
 */
public class XHttp {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
