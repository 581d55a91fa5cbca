/*
 * Stand-in for the platform's notification service, on loopback at a free port. It keeps each
 * notification posted to /api/notify and answers {"statusCode":1} for a JSON body with items,
 * {"statusCode":4} otherwise.
 */
package com.lanvebex.i3dx.client.notifications;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationServer implements AutoCloseable {
    private final HttpServer _server;
    private final List<JsonObject> _received = Collections.synchronizedList(new ArrayList<>());

    public NotificationServer() throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/api/notify", this::handle);
        _server.start();
    }

    public String getUrl() {
        return "http://" + _server.getAddress().getHostString() + ":" + _server.getAddress().getPort();
    }

    /** The notifications received so far. */
    public List<JsonObject> getReceived() {
        return new ArrayList<>(_received);
    }

    @Override
    public void close() {
        _server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int statusCode = 4;
        try {
            JsonObject notification = Json.createReader(exchange.getRequestBody()).readObject();
            if (exchange.getRequestMethod().equals("POST") && notification.containsKey("items")) {
                _received.add(notification);
                statusCode = 1;
            }
        } catch (RuntimeException e) {
            statusCode = 4;
        }
        byte[] answer = Json.createObjectBuilder().add("statusCode", statusCode).build().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
