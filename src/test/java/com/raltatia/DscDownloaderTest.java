package com.raltatia;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DscDownloaderTest {

    @Test
    public void errorResponseKeepsItsStatusAndBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dsc", exchange -> {
            byte[] body = "busy".getBytes("UTF-8");
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            DscResponse response = DscDownloader.download(
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/dsc"));
            assertEquals(503, response.statusCode);
            assertEquals("busy", new String(response.bodyBytes, "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void errorResponseWithoutABodyKeepsItsStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dsc", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            DscResponse response = DscDownloader.download(
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/dsc"));
            assertEquals(404, response.statusCode);
            assertEquals(0, response.bodyBytes.length);
        } finally {
            server.stop(0);
        }
    }
}
