package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the network-metrics part's server (outside, not served): a local replacement on
 * 127.0.0.1. {@code POST api/v1/auth} makes a token for the client key it is sent (the token is the
 * answer's body); every other call must carry it as its bearer, or is answered 401.
 * {@code GET api/v1/settings} answers the settings of a data file; the metric uploads
 * ({@code POST api/v1/coverage}, {@code data-usage}, {@code metrics}) are kept. Point the part's
 * preference "base_url" (preferences "obrazo_sdk") at url().
 */
public final class LocalMetricsServer {
    private final HttpServer server;
    private final String settings;
    private final Map<String, String> clientKeys = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    /** When set, runs on each accepted metric upload before it is answered (what the app does meanwhile). */
    public volatile Runnable whileUploadIsOut;

    private LocalMetricsServer(HttpServer server, String settings) {
        this.server = server;
        this.settings = settings;
    }

    /** Starts on a free port of 127.0.0.1, serving the settings of dataFile. */
    public static LocalMetricsServer start(File dataFile) throws IOException {
        String settings = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalMetricsServer metricsServer = new LocalMetricsServer(httpServer, settings);
        httpServer.createContext("/", metricsServer::handle);
        httpServer.start();
        return metricsServer;
    }

    /** The base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Waits up to timeoutMillis for an accepted call (auth, or one with a valid bearer) to path
     * whose body contains bodyPart; gives its body, or null.
     */
    public String await(String path, String bodyPart, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                for (String call : received) {
                    if (call.startsWith(path + " ") && call.contains(bodyPart)) return call.substring(path.length() + 1);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                received.wait(left);
            }
        }
    }

    /** How many accepted calls to path have come whose body contains bodyPart. */
    public long count(String path, String bodyPart) {
        synchronized (received) {
            return received.stream().filter(call -> call.startsWith(path + " ") && call.contains(bodyPart)).count();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int code = 200;
        String answer = "";
        if (path.equals("/api/v1/auth")) {
            JsonElement clientKey = JsonParser.parseString(body).getAsJsonObject().get("clientKey");
            if (clientKey == null || clientKey.isJsonNull()) {
                code = 400;
            } else {
                answer = UUID.randomUUID().toString();
                clientKeys.put(answer, clientKey.getAsString());
            }
        } else if (authorization == null || !authorization.startsWith("Bearer ")
                || clientKeys.get(authorization.substring(7)) == null) {
            code = 401;
        } else if (path.equals("/api/v1/settings")) {
            answer = settings;
        } else if (!path.equals("/api/v1/coverage") && !path.equals("/api/v1/data-usage") && !path.equals("/api/v1/metrics")) {
            code = 404;
        } else if (whileUploadIsOut != null) {
            whileUploadIsOut.run();
        }
        if (code == 200) {
            synchronized (received) {
                received.add(path + " " + body);
                received.notifyAll();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
