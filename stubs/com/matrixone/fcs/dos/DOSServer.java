/*
 * Stand-in for the platform's file service (DOS), on loopback at a free port. It checks each
 * request's signature and sign-in ticket, commits receipts (PUT /webservices/commit) and deletes
 * files (DELETE /webservices/file/<id>/<path>), answering JSON.
 */
package com.matrixone.fcs.dos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DOSServer implements AutoCloseable {
    private final HttpServer _server;

    public DOSServer() throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/webservices/", this::handle);
        _server.start();
    }

    public String getUrl() {
        return "http://" + _server.getAddress().getHostString() + ":" + _server.getAddress().getPort();
    }

    @Override
    public void close() {
        _server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        JsonObject answer;
        if (query.get("user") == null || !DOS.signature(method, path, query.get("user"), body).equals(query.get("signature"))) {
            status = 403;
            answer = Json.createObjectBuilder().add("error", "bad signature").build();
        } else if (query.getOrDefault("ticket", "").isEmpty() || "null".equals(query.get("ticket"))) {
            status = 401;
            answer = Json.createObjectBuilder().add("error", "no sign-in ticket").build();
        } else if (method.equals("PUT") && path.equals("/webservices/commit")) {
            JsonArrayBuilder committed = Json.createArrayBuilder();
            for (JsonValue item : Json.createReader(new StringReader(body)).readArray()) {
                String receipt = item.asJsonObject().getString("receipt", "");
                if (receipt.isEmpty()) {
                    status = 400;
                }
                committed.add(receipt);
            }
            answer = status == 200 ? Json.createObjectBuilder().add("committed", committed).build()
                    : Json.createObjectBuilder().add("error", "empty receipt").build();
        } else if (method.equals("DELETE") && path.startsWith("/webservices/file/")) {
            // Nothing is removed here, and the answer only echoes the id and path taken from the
            // URL, whereas the real file service deletes the file.
            answer = Json.createObjectBuilder().add("deleted", path.substring("/webservices/file/".length())).build();
        } else {
            status = 404;
            answer = Json.createObjectBuilder().add("error", "no such service: " + method + " " + path).build();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
