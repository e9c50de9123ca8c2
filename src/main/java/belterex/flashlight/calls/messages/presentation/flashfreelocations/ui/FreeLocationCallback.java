/*
 * One callback object for the flash-free locations screen that handles location results, failures,
 * search-view closing and suggestion clicks. A successful location is compared against the saved
 * flash-free places and added only when none lies within 100 metres. Failures are only logged,
 * with geofence status codes turned into their constant names. Suggestion clicks are passed to the
 * activity on the UI thread.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.ui;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import belterex.flashlight.calls.messages.model.Place;
import belterex.flashlight.calls.messages.places.SuggestionListAdapter;
import belterex.flashlight.calls.messages.ultis.SharedPreference;

import java.util.List;

public final class FreeLocationCallback implements OnFailureListener, OnSuccessListener, SearchView.OnCloseListener, SuggestionListAdapter.IOnClickSuggestion {
    public final FlashFreeLocationsActivity activity;

    public FreeLocationCallback(FlashFreeLocationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggestionClick(String googlePlaceId) {
        // runOnUiThread runs the add at once when already on the UI thread and posts it otherwise,
        // so addSuggestedPlace always runs on the UI thread.
        activity.runOnUiThread(() -> activity.addSuggestedPlace(googlePlaceId));
    }

    @Override
    public boolean onClose() {
        activity.binding.layoutContent.searchView.setQuery("", false);
        activity.binding.layoutContent.searchView.clearFocus();
        // Returning true tells SearchView the close was handled, so its default behaviour of
        // clearing and collapsing does not run; the query is cleared and focus dropped here
        // instead.
        return true;
    }

    @Override
    public void onFailure(Exception e) {
        // The three geofence limit codes get their constant names; any other code or exception
        // type falls back to the localized message, which may be null.
        String errorMessage;
        if (e instanceof ApiException) {
            switch (((ApiException) e).getStatusCode()) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    errorMessage = "GEOFENCE_NOT_AVAILABLE";
                    break;
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    errorMessage = "GEOFENCE_TOO_MANY_GEOFENCES";
                    break;
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    errorMessage = "GEOFENCE_TOO_MANY_PENDING_INTENTS";
                    break;
                default:
                    errorMessage = e.getLocalizedMessage();
                    break;
            }
        } else {
            errorMessage = e.getLocalizedMessage();
        }
        Log.d("MainActivity", "onFailure: " + errorMessage);
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast to Location; a null result is allowed and skips both the distance
        // scan and the add.
        Location location = (Location) o;
        LocationManager locationManager = activity.locationManager;
        // GPS is checked again when the result arrives; if it is off, the disabled dialog is shown
        // instead of using the location.
        if (locationManager.isProviderEnabled("gps")) {
            boolean existingPlace = false;
            if (location != null) {
                SharedPreference sharedPreference = new SharedPreference(activity);
                List<Place> existingPlaces = sharedPreference.getSelectedFlashFreePlaces();
                for (Place place : existingPlaces) {
                    float[] distance = new float[1];
                    LatLng latLng = place.latLng;
                    android.location.Location.distanceBetween(latLng.latitude, latLng.longitude, location.getLatitude(), location.getLongitude(), distance);
                    // distanceBetween writes metres into distance[0]; a saved place 80 m away
                    // gives 80, which is at most 100, so the location counts as already saved and
                    // the scan stops.
                    if (distance[0] <= 100) {
                        existingPlace = true;
                        break;
                    }
                }
            }
            if (!existingPlace) {
                if (location != null) {
                    activity.addCurrentLocationOnFabClicked(location);
                }
            } else {
                // A saved place nearby shows a toast instead of adding a second entry for the same
                // spot.
                Toast.makeText(activity, activity.getString(2131951783), Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.showLocationDisabledDialog();
        }
    }
}
