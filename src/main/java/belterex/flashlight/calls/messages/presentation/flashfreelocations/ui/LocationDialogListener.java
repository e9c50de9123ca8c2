/*
 * Handles button clicks on the location-disabled prompt: mode 0 opens the system location
 * settings, and any other mode switches the feature off. Both paths clear isDialogShown and cancel
 * the dialog, so the prompt can be shown again later.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.ui;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocationDialogListener implements DialogInterface.OnClickListener {
    public final FlashFreeLocationsActivity activity;
    public final int mode;

    public LocationDialogListener(FlashFreeLocationsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                Intent viewIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                activity.startActivityForResult(viewIntent, 120);
                activity.isDialogShown = false;
                dialog.cancel();
            }
            default -> {
                // The off path does the same as unchecking the toggle in
                // FlashFreeLocationClickListener: reset, refresh the list with true, then update
                // the button colours.
                activity.resetToOffState();
                activity.updatePlacesList(true);
                activity.isDialogShown = false;
                dialog.cancel();
                activity.updateButtonColors();
            }
        }
    }
}
