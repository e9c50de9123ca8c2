/*
 * Resolves a playable media URL for a video test link in one of two ways. Locally,
 * resolveVideoPayload opens an HTTPS GET through openConnection2 and reads the page body with
 * readPayload; applyDecoderValues and extractGroup are the helpers for cleaning that text and
 * pulling a value out of it with a regex. Remotely, resolveRemotely uploads a zipped payload
 * together with the test settings as multipart form fields, then reads the "url" member of the
 * server's JSON reply. Both paths report failure by returning null, and the remote path also sets
 * resolveStatus.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public abstract class MediaUrlResolver {
    /**
     * Taken once from the "http.agent" system property, and used whenever the configured user
     * agent is null.
     */
    public static final String defaultUserAgent;
    public final String videoUrl;
    public final String userAgent;
    /**
     * Not final, because openConnection2 overwrites it with its placeholders already substituted.
     */
    public String cookie;
    public final String urlPattern;
    /**
     * Each element is a String[] pair of {placeholder, replacement}, and the casts in
     * applyDecoderValues and resolveRemotely rely on that.
     */
    public final ArrayList urlDecoderValues;
    public ErrorLevel resolveStatus = ErrorLevel.READ_EXCEPTION;

    static {
        int initState = com.raltatia.sdk.framework.AppContext.sdkState;
        defaultUserAgent = System.getProperty("http.agent");
    }

    public MediaUrlResolver(String videoUrl, ResolverConfig testInitModel) {
        this.videoUrl = videoUrl;
        this.userAgent = testInitModel.userAgent;
        this.urlDecoderValues = testInitModel.urlDecoderValues;
        this.urlPattern = testInitModel.urlPattern;
        this.cookie = testInitModel.cookie;
    }

    /**
     * Returns null instead of throwing when decoding fails, for example on a malformed "%" escape,
     * so callers must handle null.
     */
    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception ex) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUMediaURLResolver", "Ex while decoding URL", ex);
        }

        return null;
    }

    public String applyDecoderValues(String videoPayload) {
        if (this.urlDecoderValues.size() > 0) {
            Iterator placeholderTuple = this.urlDecoderValues.iterator();
            while (placeholderTuple.hasNext()) {
                String[] placeholderTupleArray = (String[]) placeholderTuple.next();
                videoPayload = videoPayload.replace(placeholderTupleArray[0], placeholderTupleArray[1]);
            }

            return videoPayload;
        }

        return videoPayload.replace("\\u0026", "&");
    }

    /**
     * Returns capture group 1 of the first match. It returns null for a null payload, for no
     * match, or when the pattern is invalid or has no group 1, because those exceptions are
     * swallowed.
     */
    public static String extractGroup(String searchPayload, String groupPattern) {
        if (searchPayload == null) {
            return null;
        }

        String matchedValue = null;

        try {
            Pattern patternRegex = Pattern.compile(groupPattern);
            Matcher patternMatcher = patternRegex.matcher(searchPayload);
            if (patternMatcher.find()) {
                matchedValue = patternMatcher.group(1);
            }
        } catch (Exception ex) {
        }

        return matchedValue;
    }

    /**
     * Yields the page body, or null if the connection could not be built, the read failed, or the
     * body was under 100 characters; the connection is always disconnected afterwards.
     */
    public final String resolveVideoPayload() {
        String videoUrlPayload = null;
        HttpsURLConnection connection = null;

        try {
            connection = this.openConnection2();
            if (connection == null) {
                return null;
            }

            videoUrlPayload = readPayload(connection);
        } catch (Exception ex) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUMediaURLResolver", "Ex thrown while retrieving video payload.", ex);
            videoUrlPayload = null;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                    //Do Nothing.
                }
            }
        }

        return videoUrlPayload;
    }

    /**
     * Only configures the request and does not connect; the connection happens on the first read.
     * Any failure, including a non-HTTPS URL failing the cast, is logged and gives null.
     */
    public final HttpsURLConnection openConnection2() {
        HttpsURLConnection connection = null;
        try {
            String userAgent = this.userAgent != null ? this.userAgent : defaultUserAgent;
            URL url = new URL(this.videoUrl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", userAgent);

            if (this.cookie != null) {

                Random random = new Random();
                int randomValue = random.nextInt(1000);

                // The regex matches the literal text \date\ and replaces it with today's date as
                // yyyyMMdd.
                this.cookie = this.cookie.replaceAll("\\\\date\\\\", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                // The literal \rand\ becomes a value from 0 to 999. Because the result is stored
                // back into the cookie field, the substituted values stay fixed for any later call
                // on this instance.
                this.cookie = this.cookie.replaceAll("\\\\rand\\\\", String.valueOf(randomValue));
                connection.setRequestProperty("Cookie", this.cookie);
            }

            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
        } catch (Exception ex) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUMediaURLResolver", "Ex thrown while constructing connection - Video.", ex);
            connection = null;
        }

        return connection;
    }

    // Returns the payload only when it is at least 100 characters long.
    public static String readPayload(HttpsURLConnection videoPayUrl) {
        StringBuffer payloadBuffer = new StringBuffer();
        BufferedInputStream bufferedInputStream = null;
        BufferedReader payloadReader = null;
        String payload;

        try {
            try {
                bufferedInputStream = new BufferedInputStream(videoPayUrl.getInputStream());
                payloadReader = new BufferedReader(new InputStreamReader(bufferedInputStream, "UTF-8"));

                String payloadLine;
                while ((payloadLine = payloadReader.readLine()) != null) {
                    payloadBuffer.append(payloadLine);
                }

                payload = payloadBuffer.toString();
            } catch (Exception ex) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUMediaURLResolver", "Ex while retrieving payload for media.", ex);
                payload = null;
            }
        } finally {
            try {
                if (payloadReader != null) {
                    // Closing the reader also closes the wrapped buffered and connection input
                    // streams.
                    payloadReader.close();
                }
            } catch (Exception ex) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUMediaURLResolver", "Ex while closing inputStream.", ex);
            }
        }

        // A 99-character body therefore returns null, just as a failed read does.
        if (payload != null && payload.length() >= 100) {
            return payload;
        }
        return null;
    }

    /**
     * Performs a single blocking upload and download on the calling thread. It returns the "url"
     * string from the server's JSON reply, or null on any failure.
     */
    public final String resolveRemotely(Context context, String serverUrl, String connectionName, String connectionId, String inputFilename, String deploymentKey) {
        // Set before any work is done and not changed later in this method, so it reads
        // UNABLE_TO_EXTRACT_URL whether or not a URL is returned.
        this.resolveStatus = ErrorLevel.UNABLE_TO_EXTRACT_URL;
        HttpsURLConnection httpsURLConnection = null;
        DataOutputStream httpOutStream = null;
        InputStreamReader httpInputStreamReader = null;
        BufferedReader httpBufferedInputStream = null;
        FileInputStream fileInputStream = null;
        File payloadDataFile = null;

        if (inputFilename == null) {
            inputFilename = "";
        }

        try {
            // Builds the file that is uploaded as the "payload" part; the finally block deletes
            // it.
            payloadDataFile = TUUtilityFunctions.writeZipPayload(inputFilename, context);

            if (payloadDataFile == null) {
                return null;
            }

            fileInputStream = new FileInputStream(payloadDataFile);

            // The path is serverUrl followed directly by "v1", so serverUrl needs its own trailing
            // slash; the query string adds the OS release and a fixed SDK version.
            String apiServerUrl = String.format(Locale.ENGLISH, "%s%s/%s/%s?os=android&osVersion=%s&sdkVersion=%s", serverUrl, "v1", connectionName, connectionId, Build.VERSION.RELEASE, "12.2.7");
            String fileHash;

            URL url = new URL(apiServerUrl);
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            LogUploader.configureConnection(httpsURLConnection);
            TTQoSTestSize defaultTestType = Constants3.defaultConfig;
            httpOutStream = new DataOutputStream(httpsURLConnection.getOutputStream());
            LogUploader.writeFilePart(httpOutStream, fileInputStream, "payload", "payload", payloadDataFile);
            LogUploader.writeFormField(httpOutStream, "deployment", deploymentKey);
            LogUploader.writeFormField(httpOutStream, "deviceid", "_NOT_APPLICABLE_");
            // The hash is computed on the same file that was just written as the payload part.
            fileHash = FileHashUtil.hashFile(payloadDataFile);
            LogUploader.writeFormField(httpOutStream, "hash", fileHash);
            LogUploader.writeFormField(httpOutStream, "videoTestLink", this.videoUrl);

            if (this.userAgent != null) {
                LogUploader.writeFormField(httpOutStream, "videoTestUserAgent", this.userAgent);
            }

            if (this.urlPattern != null) {
                LogUploader.writeFormField(httpOutStream, "videoTestPattern", this.urlPattern);
            }

            if (this.urlDecoderValues.size() > 0) {
                StringBuilder decoderValuesBuilder = new StringBuilder("[");

                for (Object urlDecoderValuesObject : this.urlDecoderValues) {
                    String[] urlDecoderValues = (String[]) urlDecoderValuesObject;

                    // Values are added without quoting or escaping, so a comma inside a value
                    // cannot be told apart from the separator.
                    decoderValuesBuilder.append("[").append(urlDecoderValues[0]).append(",").append(urlDecoderValues[1]).append("],");
                }

                int lastCommaIndex = decoderValuesBuilder.lastIndexOf(",");

                // Turns the trailing comma into the closing bracket: the pairs (x,y) and (p,q)
                // build "[[x,y],[p,q]," and become "[[x,y],[p,q]]".
                decoderValuesBuilder.replace(lastCommaIndex, lastCommaIndex + 1, "]");
                LogUploader.writeFormField(httpOutStream, "videoURLDecoderValues", decoderValuesBuilder.toString());
            }

            LogUploader.writeFormField(httpOutStream, "latitude", String.valueOf(GoogleLocationService.roundedLat));
            LogUploader.writeFormField(httpOutStream, "longitude", String.valueOf(GoogleLocationService.roundedLng));
            // Writes the closing multipart delimiter after the last form field; reading the
            // response code below sends the request.
            httpOutStream.writeBytes("--*****--\r\n");
            if (httpsURLConnection.getResponseCode() != 200) {
                return null;
            }

            httpInputStreamReader = new InputStreamReader(httpsURLConnection.getInputStream(), "UTF-8");
            httpBufferedInputStream = new BufferedReader(httpInputStreamReader);

            StringBuilder retreivedVideoRemotely = new StringBuilder();
            while (true) {
                // The inputFilename parameter is reused here as the line buffer, and then holds
                // the joined response body.
                inputFilename = httpBufferedInputStream.readLine();
                if (inputFilename == null) {
                    break;
                }
                retreivedVideoRemotely.append(inputFilename);
            }

            inputFilename = retreivedVideoRemotely.toString();

            // A cheap text check that skips JSON parsing when "url" appears nowhere; a body that
            // is not valid JSON still throws, and the generic catch turns that into null.
            if (!inputFilename.contains("url")) {
                return null;
            }

            JSONObject videoLink = new JSONObject(inputFilename);

            if (!videoLink.has("url")) {
                return null;
            }

            String videoUrl = videoLink.getString("url");

            return videoUrl;
        } catch (IOException ex) {
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUMediaURLResolver", "IO Ex thrown while resolving link remotely1.", ex);
            return null;
        } catch (Exception ex) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUMediaURLResolver", "Ex thrown while resolving link remotely2.", ex);
            return null;
        } finally {
            try {
                // Closing the BufferedReader closes the InputStreamReader it wraps, so only one of
                // them is closed.
                if (httpBufferedInputStream != null) {
                    httpBufferedInputStream.close();
                } else if (httpInputStreamReader != null) {
                    httpInputStreamReader.close();
                }
            } catch (Exception ex) {
                //Do Nothing.
            }

            TUUtilityFunctions.closeQuietly(fileInputStream);
            TUUtilityFunctions.closeQuietly(httpOutStream);
            // The error stream is drained and closed before disconnecting, so the connection's
            // resources are released.
            if (httpsURLConnection != null) {
                try {
                    TUUtilityFunctions.closeQuietly(httpsURLConnection.getErrorStream());
                    httpsURLConnection.disconnect();
                } catch (Exception ex) {
                    //Do Nothing.
                }
            }
            try {
                if (payloadDataFile != null && payloadDataFile.exists()) {
                    payloadDataFile.delete();
                }
            } catch (Exception ex) {
                //Do Nothing.
            }
        }
    }

}
