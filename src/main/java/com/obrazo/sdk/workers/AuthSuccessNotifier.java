/*
 * A Runnable that reports true to its listener when run; whoever runs it decides the thread, and a
 * null listener makes run throw.
 */
package com.obrazo.sdk.workers;

/**
 * Tells the listener that authorisation succeeded.
 */
final class AuthSuccessNotifier implements Runnable {
    public final TrackingManager.OnCompleteListener listener;

    public AuthSuccessNotifier(TrackingManager.OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onComplete(true);
    }
}
