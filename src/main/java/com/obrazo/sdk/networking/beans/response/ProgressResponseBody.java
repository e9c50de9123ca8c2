/*
 * Wraps another response body and passes its type and length straight through. Reads go through a
 * forwarding source that records when the first byte arrives.
 */
package com.obrazo.sdk.networking.beans.response;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that notes when its first byte was read (firstByteTime, epoch milliseconds).
 */
public final class ProgressResponseBody extends ResponseBody {

    public volatile long firstByteTime;

    private final ResponseBody body;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and then reused, so every reader shares one buffer and one
        // first-byte time.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // read returns -1 at the end of the stream and may return 0, so only a
                    // positive count marks the first byte. The zero check makes sure only the
                    // first time is kept.
                    if (read > 0 && firstByteTime == 0) {
                        firstByteTime = System.currentTimeMillis();
                    }
                    return read;
                }
            });
        }
        return source;
    }
}
