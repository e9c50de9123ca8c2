/*
 * Lets a speed test obtain its connection, the server's name and its URL without knowing how they
 * are made.
 */
package com.raltatia;

import java.net.HttpURLConnection;

/** What opens the connection a speed test runs over, to a named server address. */
public interface UploadProvider {
    HttpURLConnection openConnection();

    String getName();

    String getUrl();
}
