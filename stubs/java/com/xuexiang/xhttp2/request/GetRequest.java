package com.xuexiang.xhttp2.request;

import okhttp3.Request;

/** Stand-in for XHttp2's GetRequest (not served by Maven Central): a plain GET. */
public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    void method(Request.Builder builder) {
        builder.get();
    }
}
