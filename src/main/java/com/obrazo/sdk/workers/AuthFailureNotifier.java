/*
 * A Runnable that reports false to its listener when run; whoever runs it decides the thread, and
 * a null listener makes run throw.
 */
package com.obrazo.sdk.workers;

/**
 * Tells the listener that authorisation failed.
 */
final class AuthFailureNotifier implements Runnable {
    public final TrackingManager.OnCompleteListener listener;

    public AuthFailureNotifier(TrackingManager.OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onComplete(false);
    }
}
