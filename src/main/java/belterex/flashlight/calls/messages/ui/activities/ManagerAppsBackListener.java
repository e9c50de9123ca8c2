/*
 * Closes its ManagerAppsActivity when the toolbar back button is clicked.
 */
package belterex.flashlight.calls.messages.ui.activities;

import android.view.View;

class ManagerAppsBackListener implements View.OnClickListener {
    public final ManagerAppsActivity activity;

    public ManagerAppsBackListener(ManagerAppsActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
