/*
 * Holds five fixed endpoints, each pairing a URL with a descriptive label: two site roots and
 * three large-file download URLs on different hosts.
 */
package com.raltatia;

public final class TestServers {
    public static final EndpointInfo googleServer = new EndpointInfo("https://google.com", "google.com https");
    public static final EndpointInfo facebookServer = new EndpointInfo("https://www.facebook.com", "facebook.com https");
    /**
     * The three file endpoints request the same file name from different hosts.
     */
    public static final EndpointInfo googleStorageServer = new EndpointInfo("https://storage.example/data600mb.zip", "google storage https");
    public static final EndpointInfo cloudfrontServer = new EndpointInfo("https://cdn.example/data600mb.zip", "cloudfront https");
    public static final EndpointInfo akamaiServer = new EndpointInfo("https://edge.example/data600mb.zip", "akamai https");
}
