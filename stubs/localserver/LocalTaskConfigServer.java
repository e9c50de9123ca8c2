package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the network-measurement part's task config server (outside, not served): a local
 * replacement on 127.0.0.1 that answers each request with the task config of a data file
 * (task_config.json), its "${server}" replaced by the address of the measurement server a run names
 * (a server of this machine). Point the part's setting "task_config_url" (TaskSdk.CONFIG_URL) at url().
 */
public final class LocalTaskConfigServer {
    private final HttpServer server;

    private LocalTaskConfigServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1, serving dataFile with measurementServer in its "${server}" places. */
    public static LocalTaskConfigServer start(File dataFile, String measurementServer) throws IOException {
        byte[] config = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                .replace("${server}", measurementServer).getBytes(StandardCharsets.UTF_8);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, config.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(config);
            }
        });
        httpServer.start();
        return new LocalTaskConfigServer(httpServer);
    }

    /** The config's address. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/task_config";
    }

    public void stop() {
        server.stop(0);
    }
}
