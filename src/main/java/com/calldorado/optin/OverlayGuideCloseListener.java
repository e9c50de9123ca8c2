/*
 * Click listener that holds the guide activity it was built for; any click on the view it is set
 * on finishes that activity.
 */
package com.calldorado.optin;

import android.view.View;

class OverlayGuideCloseListener implements View.OnClickListener {
    public final OverlayGuideActivity activity;

    public OverlayGuideCloseListener(OverlayGuideActivity activity) {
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
