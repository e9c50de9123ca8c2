package com.calldorado.stats;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stats server (outside, not served here): a local HTTP server on 127.0.0.1
 * that accepts every posted batch with 200 and records its body. Runs point
 * StatsConfig.statsServerUrl at url().
 */
public class LocalStatsServer {
    private final HttpServer server;
    public final List<String> batches = new ArrayList<>();

    private LocalStatsServer(HttpServer server) {
        this.server = server;
    }

    public static LocalStatsServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalStatsServer local = new LocalStatsServer(httpServer);
        httpServer.createContext("/stats", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                synchronized (local.batches) {
                    local.batches.add(out.toString(StandardCharsets.UTF_8));
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        httpServer.start();
        return local;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
    }

    public void stop() {
        server.stop(0);
    }
}
