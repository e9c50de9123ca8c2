/*
 * Runs short HTTP requests with one-second connect and read timeouts. A HEAD request returns the
 * status code, a JSON POST over HTTPS returns whether the status was 2xx, and a GET over HTTPS
 * returns the body as a string. Each request registers the calling thread with the shared
 * ThreadProbe before it connects, unregisters it on every exit path and disconnects. I/O and
 * runtime failures become a sentinel result (-1, false or null), while any other throwable is
 * rethrown after the same cleanup.
 */
package com.raltatia;

import android.webkit.URLUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class NetworkProbe {
    /**
     * Charset used to encode the POST body.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");
    /**
     * Told about each thread for the length of a request; register and unregister are paired on
     * every path in each method.
     */
    public final ThreadProbe bufferConfig;

    public NetworkProbe(ThreadProbe bufferConfig) {
        this.bufferConfig = bufferConfig;
    }

    /**
     * Returns -1 both for a URL that URLUtil rejects and for any I/O or runtime failure, so the
     * result alone cannot tell these apart; otherwise it returns the server's status code.
     */
    public final int getHeadResponseCode(String url) {
        int responseCode;
        boolean isValidUrl = URLUtil.isValidUrl(url);
        HttpURLConnection httpURLConnection = null;
        if (!isValidUrl) {
            return -1;
        }
        try {
            this.bufferConfig.register(Thread.currentThread());
            // The cast fails with ClassCastException for a non-HTTP scheme; that is caught as a
            // runtime failure and yields -1.
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(1000);
            httpURLConnection.setReadTimeout(1000);
            httpURLConnection.setRequestMethod("HEAD");
            responseCode = httpURLConnection.getResponseCode();
        } catch (IOException | RuntimeException e) {
            this.bufferConfig.unregister(Thread.currentThread());
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return -1;
        } catch (Throwable t) {
            this.bufferConfig.unregister(Thread.currentThread());
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw t;
        }
        this.bufferConfig.unregister(Thread.currentThread());
        httpURLConnection.disconnect();
        return responseCode;
    }

    /**
     * Unlike the other two methods, this one does not validate the URL first; a non-HTTPS URL
     * fails the cast and returns false, as does a null headers map.
     */
    public final boolean postJson(String url, String body, Map<String, String> headers) {
        HttpsURLConnection httpsURLConnection = null;
        boolean success;
        try {
            this.bufferConfig.register(Thread.currentThread());
            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            httpsURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpsURLConnection.setConnectTimeout(1000);
            httpsURLConnection.setReadTimeout(1000);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setDoOutput(true);
            // Caller headers are added after Content-Type with addRequestProperty, which appends
            // values rather than replacing them.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpsURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            httpsURLConnection.connect();
            // The writer is flushed but not closed; the request is completed by reading the
            // response below.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(httpsURLConnection.getOutputStream()), CHARSET));
            bufferedWriter.write(body);
            bufferedWriter.flush();
            // The message is read and thrown away; only the status code decides the result.
            httpsURLConnection.getResponseMessage();
            int responseCode = httpsURLConnection.getResponseCode();
            // Counts 200 through 298 as success; for example 204 gives true and 301 gives false.
            success = responseCode >= 200 && responseCode < 299;
        } catch (IOException | RuntimeException e) {
            this.bufferConfig.unregister(Thread.currentThread());
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            return false;
        } catch (Throwable t) {
            this.bufferConfig.unregister(Thread.currentThread());
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            throw t;
        }
        this.bufferConfig.unregister(Thread.currentThread());
        httpsURLConnection.disconnect();
        return success;
    }

    /**
     * Returns null for an invalid URL or for any I/O or runtime failure, including a non-HTTPS URL
     * that fails the cast. Content is assigned only after the whole body is read, so a failure
     * during the read also yields null.
     */
    public final String getContent(String url) {
        // No extra headers are added to this request.
        HashMap<String, String> headers = new HashMap<>();
        boolean isValidUrl = URLUtil.isValidUrl(url);
        HttpsURLConnection httpsURLConnection = null;
        String content = null;
        if (isValidUrl) {
            try {
                this.bufferConfig.register(Thread.currentThread());
                httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                httpsURLConnection.setConnectTimeout(1000);
                httpsURLConnection.setReadTimeout(1000);
                httpsURLConnection.setRequestMethod("GET");
                for (String key : headers.keySet()) {
                    httpsURLConnection.addRequestProperty(key, headers.get(key));
                }
                httpsURLConnection.connect();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                InputStream inputStream = httpsURLConnection.getInputStream();
                int read;
                // Reads in 2048-byte chunks until end of stream; reads that return zero bytes are
                // skipped.
                do {
                    read = inputStream.read(buffer);
                    if (read > 0) {
                        outputStream.write(buffer, 0, read);
                    }
                } while (read != -1);
                // Decoded with the platform default charset, not with CHARSET.
                content = new String(outputStream.toByteArray());
            } catch (IOException | RuntimeException e) {
                this.bufferConfig.unregister(Thread.currentThread());
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
                return content;
            } catch (Throwable t) {
                this.bufferConfig.unregister(Thread.currentThread());
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
                throw t;
            }
            this.bufferConfig.unregister(Thread.currentThread());
            httpsURLConnection.disconnect();
        }
        return content;
    }
}
