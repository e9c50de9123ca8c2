/*
 * Keeps one static handler thread that post, execute and postDelayed all use. Each call first
 * makes sure the thread is alive, so callers never need to start it.
 */
package com.raltatia;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's one background handler thread; started on first use, dropped when the SDK stops. */
public final class Handler2 {
    public static volatile HandlerThread handlerThread;
    public static volatile Handler handler;

    private Handler2() {
    }

    public static synchronized void ensureStarted() {
        // A dead thread is replaced together with its handler; runnables posted to the old looper
        // are not carried over.
        if (handler == null || handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("TUHandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public static void post(Runnable runnable) {
        ensureStarted();
        handler.post(runnable);
    }

    public static void execute(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ensureStarted();
        handler.postDelayed(runnable, delayMillis);
    }
}
