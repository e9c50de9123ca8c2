/*
 * Checks that DscDownloader.download keeps the status code and body of an HTTP error response.
 * Each answer is served by a JDK HttpServer on a free loopback port, with a handler that sets the
 * status and body.
 */
package com.raltatia;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DscDownloaderTest {

    /** Downloads /dsc from a local server that answers with handler. */
    private static DscResponse downloadFrom(HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress; a backlog
        // of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dsc", handler);
        server.start();
        try {
            return DscDownloader.download(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/dsc"));
        } finally {
            // stop(0) closes the server at once, and the finally block runs it even when download
            // throws.
            server.stop(0);
        }
    }

    @Test
    public void errorResponseKeepsItsStatusAndBody() throws Exception {
        DscResponse response = downloadFrom(exchange -> {
            byte[] body = "busy".getBytes("UTF-8");
            // The declared length equals the 4-byte body written next.
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        assertEquals(503, response.statusCode);
        assertEquals("busy", new String(response.bodyBytes, "UTF-8"));
    }

    @Test
    public void errorResponseWithoutABodyKeepsItsStatus() throws Exception {
        DscResponse response = downloadFrom(exchange -> {
            // A length of -1 sends no body at all. The downloader must still return a non-null,
            // empty byte array, since the check reads its length.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        assertEquals(404, response.statusCode);
        assertEquals(0, response.bodyBytes.length);
    }
}
