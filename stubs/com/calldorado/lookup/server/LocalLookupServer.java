/*
 * Stand-in for the lookup server (outside, not served): a local replacement on 127.0.0.1 that
 * answers the lookup client's requests from what it is sent. It holds the keys each package's
 * batches send (flow 1, the delete flow, removes them); a package's status is "active" while it
 * holds keys. Point the client's ConfigStore (server_url) at url().
 */
package com.calldorado.lookup.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class LocalLookupServer {
    private final HttpServer server;
    public final List<String> requests = new ArrayList<>();
    private final Map<String, Set<String>> keys = new HashMap<>();

    private LocalLookupServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given port of 127.0.0.1 (0 picks a free one). */
    public static LocalLookupServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalLookupServer lookupServer = new LocalLookupServer(httpServer);
        httpServer.createContext("/", lookupServer::handle);
        httpServer.start();
        return lookupServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + body));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        if (path.equals("/status")) {
            String packageName = uri.getQuery() == null ? "" : uri.getQuery().replaceFirst("^package=", "");
            JsonArray held = new JsonArray();
            keys.getOrDefault(packageName, new TreeSet<>()).forEach(held::add);
            answer.addProperty("package", packageName);
            answer.addProperty("status", held.size() == 0 ? "inactive" : "active");
            answer.add("keys", held);
        } else if (path.equals("/batch")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            Set<String> held = keys.computeIfAbsent(request.get("package").getAsString(), name -> new TreeSet<>());
            JsonArray results = new JsonArray();
            for (JsonElement key : request.getAsJsonArray("keys")) {
                if (request.get("flow").getAsInt() == 1) {
                    held.remove(key.getAsString());
                } else {
                    held.add(key.getAsString());
                }
                JsonObject result = new JsonObject();
                result.add("key", key);
                result.addProperty("code", 200);
                results.add(result);
            }
            answer.add("flow", request.get("flow"));
            answer.add("results", results);
        } else if (path.equals("/lookup") || path.equals("/search") || path.equals("/webapp")) {
            answer.addProperty("query", uri.getQuery());
        } else {
            answer.addProperty("code", 404);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.get("code").getAsInt(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
