package com.calldorado.optin;

import android.view.View;

class OverlayGuideActivity$2 implements View.OnClickListener {
    public final OverlayGuideActivity activity;

    public OverlayGuideActivity$2(OverlayGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on the app layout closes the guide.
     */
    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
