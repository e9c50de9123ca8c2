/*
 * Publishes one handler, on a lazily started background thread, through a static field.
 */
package com.raltatia;

import android.os.Handler;
import android.os.HandlerThread;

/** The handler on whose thread NetworkStateReceiver receives connectivity broadcasts. */
public final class ReceiverHandler extends Handler {
    public static volatile ReceiverHandler instance;

    private ReceiverHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    /**
     * Synchronized and null-checked, so repeated calls start at most one thread; instance stays
     * null until the first call.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("TUReceiverThread");
            thread.start();
            instance = new ReceiverHandler(thread);
        }
    }
}
