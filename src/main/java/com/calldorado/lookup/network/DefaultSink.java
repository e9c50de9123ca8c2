/*
 * Shared singleton sink that adds nothing to BaseSink.
 */
package com.calldorado.lookup.network;

import com.calldorado.lookup.network.sink.BaseSink;

public final class DefaultSink extends BaseSink {
   public static final DefaultSink INSTANCE = new DefaultSink();
}
