package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the partner SDKs' servers (not served: they are outside). A small HTTP server on
 * 127.0.0.1 that records every request it is sent and answers 200 with the body set for the
 * longest matching path prefix, or "{}". Runs point the SDKs' base-address settings at it.
 */
public final class RecordingServer {

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, String> answers = new LinkedHashMap<>();

    public RecordingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(new Request(exchange.getRequestMethod(), path, headers, body.toString(StandardCharsets.UTF_8)));
                requests.notifyAll();
            }
            byte[] answer = answerFor(path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The base address, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers requests whose path starts with pathPrefix with body. */
    public void answer(String pathPrefix, String body) {
        synchronized (answers) {
            answers.put(pathPrefix, body);
        }
    }

    private String answerFor(String path) {
        String best = null;
        synchronized (answers) {
            for (String prefix : answers.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            }
            return best == null ? "{}" : answers.get(best);
        }
    }

    /** Waits up to timeoutMillis for a request whose path contains pathPart and body contains bodyPart. */
    public Request await(String pathPart, String bodyPart, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (requests) {
            while (true) {
                for (Request request : requests) {
                    if (request.path.contains(pathPart) && request.body.contains(bodyPart)) return request;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                requests.wait(left);
            }
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
