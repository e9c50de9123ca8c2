/*
 * Wraps each request so that an IOException from the rest of the chain leads to another try with
 * the same request, and rethrows the last failure once the tries run out.
 */
package com.obrazo.sdk.networking;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Repeats a request that fails with an I/O error, up to maxRetries more times.
 */
public final class RetryInterceptor implements Interceptor {

    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException last = null;
        // attempt runs from 0 to maxRetries inclusive, so maxRetries 2 gives three tries. An HTTP
        // error status comes back as a response, so it is returned at once and never retried.
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException exc) {
                last = exc;
            }
        }
        throw last;
    }
}
