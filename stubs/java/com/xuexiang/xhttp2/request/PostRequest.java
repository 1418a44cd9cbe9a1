package com.xuexiang.xhttp2.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in for XHttp2's PostRequest (not served by Maven Central): a POST with a JSON body. */
public class PostRequest extends BaseRequest {
    private RequestBody body = RequestBody.create(null, new byte[0]);

    public PostRequest(String url) {
        super(url);
    }

    /** Sends json as the body, content type application/json. */
    public PostRequest upJson(String json) {
        body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return this;
    }

    @Override
    void method(Request.Builder builder) {
        builder.post(body);
    }
}
