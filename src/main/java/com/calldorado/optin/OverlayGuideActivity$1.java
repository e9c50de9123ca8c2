package com.calldorado.optin;

class OverlayGuideActivity$1 implements Runnable {
    public final OverlayGuideActivity activity;

    public OverlayGuideActivity$1(OverlayGuideActivity activity) {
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
