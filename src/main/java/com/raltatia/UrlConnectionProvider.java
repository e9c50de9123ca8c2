/*
 * Opens HTTP connections to one endpoint whose URL is parsed once in the constructor; a malformed
 * endpoint leaves url null, and openConnection then returns null instead of throwing.
 */
package com.raltatia;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlConnectionProvider implements UploadProvider {
    public final EndpointInfo endpoint;
    public URL url;

    public UrlConnectionProvider(EndpointInfo endpoint) {
        this.endpoint = endpoint;
        try {
            this.url = new URL(endpoint.endpoint);
        } catch (MalformedURLException ignored) {
        }
    }

    @Override
    public HttpURLConnection openConnection() {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) this.url.openConnection();
            // Connect timeout is 2000 ms and read timeout 1000 ms; an identity Accept-Encoding
            // asks the server not to compress the body.
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setReadTimeout(1000);
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
        } catch (IOException | NullPointerException | IllegalStateException ignored) {
        }
        // Null when opening failed; callers must check before use.
        return httpURLConnection;
    }

    @Override
    public final String getName() {
        return this.endpoint.name;
    }

    @Override
    public final String getUrl() {
        return this.endpoint.endpoint;
    }
}
