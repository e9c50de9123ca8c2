/*
 * Finds the device position on a worker thread and turns it into an Address for LocationHelper's
 * callback. It picks an enabled provider allowed by the granted permissions, reads that provider's
 * last known fix or the most accurate fix from any enabled provider, reverse-geocodes it, and
 * stores the chosen locality as weatherLocation in the blocking config. Without a provider it
 * geocodes the TelephonyUtil country name instead; without any fix it hands that work to
 * GeocodeRunnable on another thread, which reads this thread's callback and context fields. Found
 * addresses are posted to the main looper in an AddressDelivery, while empty or skipped lookups
 * call the callback with null on this thread. The thread can also end with no callback at all when
 * the location service is missing or an exception escapes to the outer catch.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.TelephonyUtil;

import java.util.List;
import java.util.Locale;

/**
 * Resolves a Location, reverse- or forward-geocodes it, stores the chosen locality into
 * configs.getBlockingConfig(), and reports through the callback.
 */
class LocationFetchThread extends Thread {
    public static final int AUTO_SEEK = 0;
    /**
     * Read here and by GeocodeRunnable, which takes context and callback from this thread instead
     * of holding its own copies.
     */
    public final Context context;
    public final LocationHelper.AddressCallback callback;
    public final LocationHelper owner;

    public LocationFetchThread(LocationHelper locationHelper, Context context, LocationHelper.AddressCallback callback) {
        this.owner = locationHelper;
        this.context = context;
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    public final void run() {
        Address address;
        String locality = "";
        super.run();
        try {
            Configs configs = CalldoradoApplication.getInstance(context).configs;
            // The two flags decide which accuracy the provider search tries; with neither granted,
            // provider stays null and the name-based geocoding branch runs.
            boolean permissionCoarseLocation = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? true : false);
            boolean permissionFineLocation = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? true : false);
            Logger2.log("RAR", "fetchLocation()"
                        + "    permissionCoarseLocation = " + permissionCoarseLocation
                        + ",   permissionFineLocation = " + permissionFineLocation
                );

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing location service ends the thread without calling the callback.
            if (locationManager == null) {
                Logger2.log("RAR", "locationManager is null");
                return;
            }

            Criteria criteria = new Criteria();
            // Excludes providers that may cost money, and the true flag in getBestProvider limits
            // the search to enabled providers.
            criteria.setCostAllowed(false);
            String provider = null;

            try {
                // Coarse is tried first and fine only when coarse gave no provider, e.g. coarse
                // granted, fine denied and no coarse provider enabled leaves provider null.
                if (permissionCoarseLocation) {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE) ;
                    provider = locationManager.getBestProvider(criteria, true);
                }
                if (provider == null && permissionFineLocation) {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    provider = locationManager.getBestProvider(criteria, true);
                }
            } catch (NullPointerException e) {
                return;
            }

            // Without any provider, fall back to forward geocoding by name. If
            // TelephonyUtil.getCountry(context) or its d is null, no callback runs.
            if (provider == null) {
                Logger2.log("RAR", "Unable to fetch a location provider");

                Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                if (TelephonyUtil.getCountry(context) != null && TelephonyUtil.getCountry(context).name != null) {
                    List<Address> addresses = geocoder.getFromLocationName(TelephonyUtil.getCountry(context).name, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Handler handler = new Handler(Looper.getMainLooper());



                        // Same choice as the reverse path: locality, else country name, else the
                        // previously stored weatherLocation, so the result is null only if that
                        // stored value is null too.
                        String locality2 = (addresses.get(0).getLocality() == null) ? addresses
                                .get(0).getCountryName() : addresses.get(0).getLocality();

                        locality2 = locality2 != null ? locality2 : configs.getBlockingConfig().weatherLocation;

                        Logger2.log("RAR", "locality= " + locality2);
                        com.calldorado.configs.BlockingConfig settings = configs.getBlockingConfig();
                        settings.weatherLocation = locality2;
                        // The in-memory field is set first and the same value is then persisted
                        // under the key weatherLocation, so both agree before the delivery is
                        // posted.
                        settings.saveSetting("weatherLocation", locality2, true, false);
                        // The first address is posted; on the exception path below the callback
                        // gets null.
                        handler.post(new AddressDelivery(callback, addresses.get(0), null));


                    } else {
                        // An empty or null result list reports null right away, on this worker
                        // thread rather than the main looper.
                        LocationHelper.AddressCallback callback = this.callback;
                        if (callback != null) {
                            callback.onAddressResult(null);
                        }
                    }
                }


            } else {
                Logger2.log("RAR", "weather test 1    provider = " + provider);

                // Uses the provider picked above; a null fix falls back to scanning every enabled
                // provider for the one with the smallest accuracy radius.
                Location location = locationManager.getLastKnownLocation(provider);

                if (location == null) {
                    location = LocationHelper.findLastKnownLocation(context);
                }

                    Logger2.log("RAR", "fetchLocation: " + location);

                    if (location != null) {
                        Logger2.log("RAR", "weather test 2");
                        Logger2.log("RAR", "Latitude = " + location.getLatitude());
                        Logger2.log("RAR", "Longtitude = " + location.getLongitude());
                        try {
                            address = null;

                            // Reverse geocoding is gated on TelephonyUtil.getCountry(context).name being
                            // non-null, even though the query uses only the coordinates.
                            if (TelephonyUtil.getCountry(context) != null && TelephonyUtil.getCountry(context).name != null) {
                                Geocoder geocoder1 = new Geocoder(context, Locale.getDefault());
                                // Asks for at most one address at the fix's coordinates; only the
                                // first entry is ever read.
                                List<Address> addresses = geocoder1.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                if (addresses != null && addresses.size() > 0) {
                                    address = addresses.get(0);
                                    if (address != null) {
                                        locality = ((address.getLocality() == null) ? address.getCountryName() : address.getLocality());
                                        Logger2.log("RAR", "address.getLocality() = " + address.getLocality());
                                        Logger2.log("RAR", "address.getCountryName() = " + address.getCountryName());
                                    }

                                    // Only null falls back to the stored weatherLocation; if the
                                    // first Address was null, locality is still the empty string
                                    // from its declaration and that empty string is saved.
                                    locality = locality != null ? locality : configs.getBlockingConfig().weatherLocation;
                                    Logger2.log("RAR", "locality= " + locality);
                                    com.calldorado.configs.BlockingConfig settings = configs.getBlockingConfig();
                                    settings.weatherLocation = locality;
                                    settings.saveSetting("weatherLocation", locality, true, false);
                                    Logger2.logValue("RAR", locality);
                                    // Both the Address and the Location are posted here, unlike
                                    // the name-based paths, which pass null for the Location.
                                    new Handler(Looper.getMainLooper()).post(new AddressDelivery(callback,
                                            address,
                                            location));
                                } else {
                                    LocationHelper.AddressCallback callback = this.callback;
                                    if (callback != null) {
                                        callback.onAddressResult(null);
                                    }
                                }
                            } else {
                                // Without a country name the fix is not geocoded and the callback
                                // gets null directly on this thread.
                                LocationHelper.AddressCallback callback = this.callback;
                                if (callback != null) {
                                    callback.onAddressResult(null);
                                }
                            }

                        } catch (Exception e) {
                            // Any failure in geocoding or saving still posts the Location, now
                            // with a null Address, to the main looper.
                            Logger2.log("RAR", "weather test 3");
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).post(new AddressDelivery(callback, null, location));
                        }
                    } else {
                        Logger2.log("RAR", "weather test 4");
                        // No fix from any provider: the name lookup moves to a new thread running
                        // GeocodeRunnable, which reports through this thread's callback field
                        // while this thread ends.
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        Thread thread = new Thread(new GeocodeRunnable(this, geocoder, configs));
                        thread.start();
                    }



            }
        }  catch (Exception unused) {

        }

    }
}
