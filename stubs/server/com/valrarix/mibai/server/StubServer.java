// Stand-in for the app's backend server (the real one cannot be had here): a small HTTP server on
// the loopback address that answers every path in com.valrarix.mibai.util.Url from the in-memory
// state in Backend, and serves the pages and images the app loads.
package com.valrarix.mibai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Centre of the one seeded service area (a device placed here sees its stations and bikes). */
    public static final double LAT = Backend.LAT, LNG = Backend.LNG;

    /** A member as the server keeps it; tests may change the fields that gate unlocking. */
    public static final class User {
        public final String memberId;
        public String mobile, nickname, card, token, memberToken, name = "";
        public double balance, deposit;
        public boolean partner;

        User(String memberId, String mobile) {
            this.memberId = memberId;
            this.mobile = mobile;
        }
    }

    private final HttpServer http;
    private final Backend backend = new Backend();
    /** The version the update check offers; a client reporting an older one is told to update. */
    public volatile String latestVersion = "1.0";
    /** Endpoints (a Url constant) that tests make fail as a broken network would: the connection closes unanswered. */
    public final Set<String> dropped = ConcurrentHashMap.newKeySet();
    /** Endpoints (a Url constant) that tests make answer the given body instead, as a faulty server would. */
    public final Map<String, String> replies = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on the given port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued (null before any). */
    public String lastCode() {
        synchronized (backend) {
            return backend.lastCode;
        }
    }

    /** Logs the member with this mobile in (creating it as LOGIN would) and returns it. */
    public User login(String mobile) {
        synchronized (backend) {
            return backend.login(mobile);
        }
    }

    /** Sends the member a system message, as the operators would; returns its id. */
    public int sendMessage(User user, String title, String contents) {
        synchronized (backend) {
            return backend.sendMessage(user, title, contents).id;
        }
    }

    /** Gives the member a past ride parked outside the stations with an unpaid violation on it; returns {order id, violation id}. */
    public int[] fine(User user) {
        synchronized (backend) {
            Backend.Violation v = backend.fine(user);
            return new int[]{v.order.id, v.id};
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Backend.Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            String endpoint = host + ex.getRequestURI().getPath();
            if (dropped.contains(endpoint)) {
                ex.close();
                return;
            }
            String given = replies.get(endpoint);
            if (given != null) {
                reply = new Backend.Reply(200, "application/json; charset=utf-8", given.getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (backend) {
                    reply = backend.serve(ex.getRequestURI(), ex.getRequestHeaders(), body, host, latestVersion);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Backend.Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
