package com.raltatia;

public final class TestServers {
    /**
     * Each endpoint pairs a URL with a label. The last three point at a file rather than a site's
     * home page.
     */
    public static final ServerEndpoint googleServer = new ServerEndpoint("https://google.com", "google.com https");
    public static final ServerEndpoint facebookServer = new ServerEndpoint("https://www.facebook.com", "facebook.com https");
    public static final ServerEndpoint googleStorageServer = new ServerEndpoint("https://storage.example/data600mb.zip", "google storage https");
    public static final ServerEndpoint cloudfrontServer = new ServerEndpoint("https://cdn.example/data600mb.zip", "cloudfront https");
    public static final ServerEndpoint akamaiServer = new ServerEndpoint("https://edge.example/data600mb.zip", "akamai https");
}
