/*
 * Starts a loopback HTTP server that records the request's token header and answers a fixed JSON
 * body, then sends a POST through OkHttpRequest's shared instance. It checks that the callback
 * gets the body unchanged, that it runs on the main looper, and that the request carried the token
 * stored in SharedUtil just before. The server is stopped in finally so a failed assertion does
 * not leave the port bound.
 */
package com.valrarix.mibai.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valrarix.mibai.AppTestBase;
import com.valrarix.mibai.util.SharedUtil;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

public class OkHttpRequestTest extends AppTestBase {

    @Test
    public void postRequestsCarriesTokenAndAnswersOnMainThread() throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        // Port 0 lets the system pick a free port, read back through getAddress when building the
        // URL.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            token.set(ex.getRequestHeaders().getFirst("token"));
            byte[] body = "{\"status\":\"1000\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        try {
            SharedUtil.setToken("tok-42");
            AtomicReference<String> result = new AtomicReference<>();
            AtomicReference<Boolean> onMain = new AtomicReference<>();
            OkHttpRequest.getInstance().postRequests("http://localhost:" + http.getAddress().getPort() + "/x", "{}",
                    new OkHttpRequest.XCallBack() {
                        @Override
                        public void onResponse(String results) {
                            onMain.set(Looper.myLooper() == Looper.getMainLooper());
                            result.set(results);
                        }

                        @Override
                        public void failedRequest(String errorMessage) {
                            result.set("failed: " + errorMessage);
                        }
                    });
            // The request answers asynchronously; a failure stores a "failed: " text, so the
            // equality check below shows the error instead of waiting forever.
            waitUntil(() -> result.get() != null);
            assertEquals("{\"status\":\"1000\"}", result.get());
            assertTrue(onMain.get());
            assertEquals("tok-42", token.get());
        } finally {
            http.stop(0);
        }
    }
}
