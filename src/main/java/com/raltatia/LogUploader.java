/*
 * Builds and sends a multipart/form-data POST by hand. configureConnection sets the method,
 * timeouts and content type. writeFilePart and writeFormField each write one part, opened by the
 * boundary. uploadFile chains them for one file, then the deployment key, then the file's hash.
 * The body must end with "--" + BOUNDARY + "--", or the server cannot tell where the last part
 * ends.
 */
package com.raltatia;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads files as multipart/form-data (boundary "*****", as MediaUrlResolver closes its body). The
 * export address is the host setting "tutExportUrl" (ConfigPreferences); without one nothing is sent.
 */
public final class LogUploader {
    /**
     * The boundary must not occur inside any part's content, since the body is split on it.
     */
    public static final String BOUNDARY = "*****";

    private LogUploader() {
    }

    /**
     * Must run before getOutputStream, since the method and headers cannot change once the
     * connection is open; 30000 ms caps both connecting and each read.
     */
    public static void configureConnection(HttpURLConnection connection) throws java.io.IOException {
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
    }

    public static void writeFormField(DataOutputStream out, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // String.valueOf turns a null value into the text "null"; the value is sent as UTF-8.
        out.write(String.valueOf(value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    public static void writeFilePart(DataOutputStream out, InputStream in, String name, String fileName, File file)
            throws java.io.IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n");
        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        byte[] buffer = new byte[Constants2.bufferSize];
        int read;
        // Copies in chunks of Constants2.bufferSize until read returns -1 at the end of the
        // stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.writeBytes("\r\n");
    }

    /** Sends the file with the deployment key and its hash; true when the server answers 200. */
    public static boolean uploadFile(Context context, String deploymentKey, String name, File file, boolean retry) {
        String address = ConfigPreferences.getInstance(context).getString("tutExportUrl");
        // Returns false without any network access when no address is set, or when the file is
        // missing or is a directory.
        if (address == null || address.isEmpty() || file == null || !file.isFile()) {
            return false;
        }
        HttpURLConnection connection = null;
        try (InputStream in = new FileInputStream(file)) {
            connection = (HttpURLConnection) new URL(address).openConnection();
            configureConnection(connection);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeFilePart(out, in, name, file.getName(), file);
            writeFormField(out, "deployment", deploymentKey);
            writeFormField(out, "hash", FileHashUtil.hashFile(file));
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // Any other status, or any exception while connecting or writing, gives false;
            // try-with-resources closes the input stream and finally disconnects.
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            AppLog.warning("TUExportDB", "Upload failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
