package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stand-in for the place search service (outside, not served): a local replacement on 127.0.0.1
 * that answers "find place from text" requests ({@code .../findplacefromtext/json?input=...}) with
 * the candidates of a data file (the app's own SearchResponse shape) whose name contains the
 * input. Point the app's default preference "places_search_url" at url().
 */
public final class LocalPlacesServer {
    private final HttpServer server;
    private final JsonArray candidates;

    private LocalPlacesServer(HttpServer server, JsonArray candidates) {
        this.server = server;
        this.candidates = candidates;
    }

    /** Starts on a free port of 127.0.0.1, serving the candidates of dataFile. */
    public static LocalPlacesServer start(File dataFile) throws IOException {
        String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JsonArray candidates = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("candidates");
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalPlacesServer placesServer = new LocalPlacesServer(httpServer, candidates);
        httpServer.createContext("/", placesServer::handle);
        httpServer.start();
        return placesServer;
    }

    /** The search's base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/place/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String input = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("input=")) {
                input = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
            }
        }
        JsonArray found = new JsonArray();
        if (exchange.getRequestURI().getPath().endsWith("/findplacefromtext/json")) {
            for (JsonElement candidate : candidates) {
                if (candidate.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(input)) {
                    found.add(candidate);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("candidates", found);
        answer.addProperty("status", found.size() == 0 ? "ZERO_RESULTS" : "OK");
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
