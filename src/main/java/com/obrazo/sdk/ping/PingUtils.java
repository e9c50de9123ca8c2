/*
 * Turns a URL or a bare host name into a numeric IP string by a lookup through InetAddress.
 */
package com.obrazo.sdk.ping;

import android.net.Uri;

import java.net.InetAddress;

/**
 * Address helpers for the measurements.
 */
public final class PingUtils {

    private PingUtils() {
    }

    /**
     * The IP address of the URL's host (or of the host given alone), or null if it cannot be
     * resolved.
     */
    public static String resolveIp(String url) {
        try {
            // Only input containing :// is parsed as a URI to take its host. Anything else goes to
            // the resolver whole.
            String host = url.contains("://") ? Uri.parse(url).getHost() : url;
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception exc) {
            // Lookup failures and other exceptions, such as a null url, end as null, so callers
            // must check the result.
            return null;
        }
    }
}
