package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Fetches a location on a background thread and reports an Address through AddressCallback. Null
 * results are reported directly on that worker thread. Other results are posted to the main looper
 * wrapped in AddressDelivery.
 */
public class LocationHelper{

    /**
     * The Address passed in may be null whenever a lookup fails or finds nothing.
     */
    public interface AddressCallback {
        void onAddressResult(Address address);
    }

    /**
     * Returns at once. The callback is not guaranteed to run: some early returns and swallowed
     * exceptions in LocationFetchThread end without calling it.
     */
    public final void requestLocation(Context context, AddressCallback callback) {
        new LocationFetchThread(this, context, callback).start();
    }

    // Returns the most accurate last known location over all enabled providers.
    @SuppressLint("MissingPermission")

    public static Location findLastKnownLocation(Context context) {
        // Any exception, including a failed permission or service call, makes the result null.
        try {
            Location foundLocation = null;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed; an empty list skips the loop and returns null.
            List<String> providers = locationManager.getProviders(true);

            for (String provider : providers) {
                // Checked per provider: if neither permission is granted, the first provider
                // already returns null.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }
                    // A smaller accuracy value wins. For example, 20 m replaces 150 m, and on a
                    // tie the earlier provider's fix is kept.
                    if (foundLocation == null || l.getAccuracy() < foundLocation.getAccuracy()) {
                        foundLocation = l;
                    }
                } else {
                    return null;
                }
            }
            return foundLocation;
        } catch (Exception ignore) {
        }
        return null;
    }
}
