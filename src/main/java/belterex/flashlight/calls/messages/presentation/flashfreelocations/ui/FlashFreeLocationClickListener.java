/*
 * Handles clicks for several controls of the flash-free locations screen, with the mode chosen at
 * construction deciding the action. Mode 0 follows the toggle switch, mode 1 tries to add the
 * current position as a place, and any other mode expands the search view. It acts only through
 * the activity's binding, location manager and helper methods.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.ui;

import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

import belterex.flashlight.calls.messages.geofence.LocationHelper;
import belterex.flashlight.calls.messages.ultis.SharedPreference;

public final class FlashFreeLocationClickListener implements android.view.View.OnClickListener {
    public final FlashFreeLocationsActivity activity;
    public final int mode;

    public FlashFreeLocationClickListener(FlashFreeLocationsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // isChecked is read at click time: when on, permissions are checked, the list is
                // refreshed with false and the search text cleared without submitting; when off,
                // the screen is reset and the list refreshed with true.
                if (activity.binding.layoutContent.layoutSwitch.switchToggle.isChecked()) {
                    activity.checkPermissions();
                    activity.updatePlacesList(false);
                    activity.binding.layoutContent.searchView.setQuery("", false);
                } else {
                    activity.resetToOffState();
                    activity.updatePlacesList(true);
                }

                // Button colours are refreshed after either branch so they match the current
                // switch state.
                activity.updateButtonColors();
            }
            case 1 -> {
                // The checks run in order: network, then the GPS provider, then the saved
                // flash-free-on-location setting, then canAddPlace; each failure stops with a
                // toast, a dialog or a silent return.
                if (FlashFreeLocationsActivity.isOnline(activity)) {
                    LocationManager locationManager = activity.locationManager;
                    if (locationManager.isProviderEnabled("gps")) {
                        SharedPreference sharedPreference = new SharedPreference(activity);
                        if (sharedPreference.isFlashFreeOnLocation()) {
                            if (!activity.canAddPlace()) return;
                            // A new FreeLocationCallback receives the location result and decides
                            // whether the position is added.
                            LocationHelper.startLocationUpdates(activity, new FreeLocationCallback(activity));
                        } else {
                            Toast.makeText(activity, activity.getString(2131952537), 0).show();
                        }
                    } else {
                        activity.showLocationDisabledDialog();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(2131952234), 0).show();
                }
            }
            default ->
                    activity.binding.layoutContent.searchView.onActionViewExpanded();
        }
    }
}
