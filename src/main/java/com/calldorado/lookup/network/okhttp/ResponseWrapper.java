/*
 * Cancellation handler that closes a response delivered too late, so its connection and body are
 * not left open; the cause is ignored.
 */
package com.calldorado.lookup.network.okhttp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Response;

/**
 * Closes a response that arrives after its caller was cancelled.
 */
public final class ResponseWrapper implements Function1<Throwable, Unit> {
    public final Response response;

    public ResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public Unit invoke(Throwable cause) {
        response.close();
        return Unit.INSTANCE;
    }
}
