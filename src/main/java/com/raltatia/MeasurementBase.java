/*
 * A base for stream address resolvers: subclasses implement resolve, and start hands the work to
 * the executor so the caller's thread does not wait.
 */
package com.raltatia;

import java.util.concurrent.Executor;

/**
 * Resolves the stream address of a video's stream data on the executor ({@link #start}) and tells
 * the listener; {@link #resolve} is the subclass's choice of stream.
 */
public abstract class MeasurementBase {
    public final Executor executor;
    public final MeasurementListener listener;
    public final NetworkProbe networkProbe;

    public MeasurementBase(Executor executor, MeasurementListener listener, NetworkProbe networkProbe) {
        this.executor = executor;
        this.listener = listener;
        this.networkProbe = networkProbe;
    }

    public abstract Result2 resolve(String videoUrl);

    public final void start(String videoUrl) {
        // The listener is called on the executor's thread; if resolve throws, the listener is not
        // called at all.
        executor.execute(() -> listener.onResolved(resolve(videoUrl)));
    }
}
