/*
 * Collects a whole input stream into one byte array.
 */
package com.raltatia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole response body (DscDownloader).
 */
public final class StreamUtils2 {
    private StreamUtils2() {
    }

    /** All bytes of the stream; contentLength (or -1 when unknown) only sizes the buffer. */
    public static byte[] readBytes(InputStream stream, int contentLength) throws IOException {
        // With an unknown or zero length, the buffer starts at 8192 bytes and grows as needed, so
        // a wrong length only costs resizing.
        ByteArrayOutputStream out = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 8192);
        byte[] buffer = new byte[Constants2.bufferSize];
        int read;
        // read gives -1 only at end of stream, so this blocks until the body ends; the stream is
        // not closed here.
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
