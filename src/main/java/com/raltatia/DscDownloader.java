/*
 * Downloads a URL over HTTP and packs the status code, header map, body bytes and server Date, in
 * seconds, into a DscResponse. A null URL, a non-HTTP connection or any exception gives null, and
 * an exception is logged. An opened HTTP connection is disconnected in the finally block either
 * way.
 */
package com.raltatia;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public final class DscDownloader {
    public static DscDownloader instance;

    /**
     * Tests the decimal text of the code, so 404 and 503 count as errors and 200 or 302 do not.
     */
    public static boolean isErrorResponse(int i) {
        String str = "" + i;
        return str.startsWith("4") || str.startsWith("5");
    }

    public static DscResponse download(URL url) {
        DscResponse dscResponse = null;
        if (url == null) {
            return null;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            AppLog.log(LogLevel.INFO.low, "TUDSCDownloader", "Downloading DSC", null);
            URLConnection openConnection = url.openConnection();
            if (openConnection instanceof HttpURLConnection) {
                httpURLConnection = (HttpURLConnection) openConnection;
                int responseCode = httpURLConnection.getResponseCode();
                Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
                int contentLength = httpURLConnection.getContentLength();
                // Error statuses carry their body on the error stream, which can be null; a null
                // stream yields an empty body below.
                InputStream errorStream = isErrorResponse(responseCode) ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
                byte[] body = errorStream != null ? StreamUtils2.readBytes(errorStream, contentLength) : new byte[0];
                if (errorStream != null) {
                    errorStream.close();
                }
                // getDate() gives milliseconds since the epoch, or 0 when the response has no Date
                // header, so the value passed is whole seconds or 0.
                dscResponse = new DscResponse(responseCode, headerFields, body, httpURLConnection.getDate() / 1000);
            }
        } catch (Exception e) {
            AppLog.log(LogLevel.DEBUG.high, "TUDSCDownloader", "Exception: " + e.getMessage(), e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return dscResponse;
    }
}
