/*
 * Runs the name-based geocoding fallback that LocationFetchThread starts on a new thread when no
 * fix exists, using that thread's callback and context. The chosen place name is saved as the
 * blocking config's weatherLocation before the first Address is posted to the main looper. Empty
 * or skipped lookups and any exception call the callback with null directly on this worker thread.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.configs.Configs;
import com.calldorado.data.Country;
import com.calldorado.util.TelephonyUtil;

import java.util.List;

/**
 * Forward-geocodes the name in TelephonyUtil.getCountry(context).name, asking for at most one match. It is
 * started on a separate thread when no Location could be found.
 */
class GeocodeRunnable implements Runnable {
    /**
     * Supplies the callback and context that run reads at its start.
     */
    public final LocationFetchThread thread;
    public final Geocoder geocoder;
    public final Configs configs;

    public GeocodeRunnable(
            LocationFetchThread thread,
            Geocoder geocoder,
            Configs configs
    ) {
        this.thread = thread;
        this.geocoder = geocoder;
        this.configs = configs;
    }

    @Override
    public final void run() {
        LocationHelper.AddressCallback callback = thread.callback;
        Context context = thread.context;
        // new Locality text
        String str = "";
        try {
            Country country = TelephonyUtil.getCountry(context);
            if (country != null && TelephonyUtil.getCountry(context).name != null) {
                List<Address> addresses = geocoder.getFromLocationName(TelephonyUtil.getCountry(context).name, 1);
                if (addresses != null && addresses.size() > 0) {
                    Handler handler;
                    handler = new Handler(Looper.getMainLooper());

                    Address address = addresses.get(0);
                    if (address != null) {
                        // Locality wins; with locality null and a country name present the country
                        // name is used, and with both null str becomes null.
                        str = (address.getLocality() == null) ? address.getCountryName() : address.getLocality();
                        Logger2.log("RAR", "address.getLocality() = " + address.getLocality());
                        Logger2.log("RAR", "address.getCountryName() = " + address.getCountryName());
                    }

                    str = str != null ? str : configs.getBlockingConfig().weatherLocation;

                    Logger2.log("RAR", "locality= " + str);
                    com.calldorado.configs.BlockingConfig settings = configs.getBlockingConfig();
                    settings.weatherLocation = str;
                    settings.saveSetting("weatherLocation", str, true, false);
                    // The Handler is bound to the main looper, so the AddressDelivery runs on the
                    // main thread, after the setting has already been saved here.
                    handler.post(new AddressDelivery(callback, addresses.get(0), null));


                } else {
                    if (callback != null) {
                        callback.onAddressResult(null);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onAddressResult(null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LocationHelper.AddressCallback callback2 = thread.callback;
            if (callback2 != null) {
                callback2.onAddressResult(null);
            }
        }
    }
}
