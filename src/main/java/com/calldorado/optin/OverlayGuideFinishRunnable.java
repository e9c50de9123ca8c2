/*
 * Runnable that finishes the guide activity it holds; any exception thrown by finish() is dropped,
 * so running it never fails.
 */
package com.calldorado.optin;

class OverlayGuideFinishRunnable implements Runnable {
    public final OverlayGuideActivity activity;

    public OverlayGuideFinishRunnable(OverlayGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.finish();
        } catch (Exception e) {
        }
    }
}
