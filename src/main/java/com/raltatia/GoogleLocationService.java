/*
 * Tracks the device location through Google Play services and publishes the latest fix in static
 * fields shared by every instance. connectClient chooses between a FusedLocationProviderClient
 * reached by reflection, when the library's version code is at least 11717000, and a
 * GoogleApiClient whose onConnected callback then calls startUpdates. startUpdates seeds a first
 * fix from the last known location and subscribes locationCallback. Every fix goes through
 * handleLocation, which filters mock positions, validates and rounds the values under
 * locationLock, persists them, shuts the SDK down when outside the configured range and broadcasts
 * tusdk_10 at the configured spacing. loadStaleLocation restores a persisted fix into the same
 * fields.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleLocationService<T> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Serialises connectClient; handleLocation locks locationLock instead, so the two do not
     * exclude each other.
     */
    public static final Object sharedLock = new Object();
    /**
     * -32768 is the unknown value: hasKnownLocation checks the rounded coordinates against it and
     * onConnectionFailed resets fields to it. rounded* hold the published values after decimal
     * rounding, raw* the values as reported.
     */
    public static double roundedLat = -32768;
    public static double rawLat = -32768;
    public static double roundedLng = -32768;
    public static double rawLng = -32768;
    public static double altitude = -32768;
    public static double speed = -32768;
    public static double bearing = -32768;
    public static double accuracy = -32768;
    /**
     * Cached class used for the reflective method lookups in requestUpdates, removeUpdates and
     * startUpdates.
     */
    public static Class fusedClientClass = null;
    public static double verticalAccuracy = -32768;
    public static boolean connecting = false;
    public static boolean connected = false;
    /**
     * Time of the last fix that counted as new, in elapsed-realtime nanoseconds and wall-clock
     * milliseconds; secondsSinceFix prefers the wall-clock value when it is positive.
     */
    public static long fixElapsedNanos = 0L;
    public static long fixWallClockMillis = 0L;
    /**
     * 0 before any report, 1 when Play services reports location available, 2 when not, 3 after
     * loadStaleLocation.
     */
    public static int availabilityState = 0;
    public GoogleApiClient apiClient = null;
    public Object fusedClient = null;
    public TaskExecutor taskExecutor = null;
    public Context context = null;
    public LocationRequest locationRequest = new LocationRequest();
    public boolean updatesRequested = false;
    /**
     * Request parameters in metres and milliseconds; they reach locationRequest only when
     * applyRequest runs. updateInterval is 900000 ms, 15 minutes.
     */
    public long smallestDisplacement = 20L;
    public long fastestInterval = 10000L;
    public long updateInterval = 1000 * 60 * 15;
    /**
     * While set, handleLocation discards every fix at its first check.
     */
    public static boolean stopped = false;
    /**
     * Last fix flagged as coming from a mock provider; together with failureCount it drives the
     * mock filter in handleLocation.
     */
    public static Location mockLocation = null;
    public int failureCount = 0;
    public static Location lastLocation = null;
    public static final Object locationLock = new Object();
    /**
     * elapsedRealtime of the last tusdk_10 broadcast, or of the first processed fix; 0 means none
     * yet.
     */
    public static long lastEventTime = 0L;
    public LocationRequestPriority priority = LocationRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY;
    /**
     * When true, handleLocation spaces broadcasts by fastestInterval instead of updateInterval.
     */
    public boolean useLongInterval;
    /**
     * When positive, a broadcast also needs more than this many whole seconds since the previous
     * one.
     */
    public int maxIntervalSeconds;

    /**
     * Subscribed by startUpdates; availability changes use the same 1/2 mapping as
     * AvailabilityListener, and of each result batch only the last location is handled.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public final void onLocationAvailability(LocationAvailability av) {
            GoogleLocationService.availabilityState = av.isLocationAvailable() ? 1 : 2;
            LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUGoogleLocationService",
                    StringBuilderFactory.create("Location up to date = ").append(GoogleLocationService.availabilityState).toString(), null);
        }

        @Override
        public final void onLocationResult(LocationResult result) {
            Location location = result.getLastLocation();
            GoogleLocationService.this.handleLocation(location);
        }
    };

    /**
     * Calls requestLocationUpdates reflectively on the fused client, delivering callbacks on the
     * given looper; any failure, including a null client, is logged and swallowed.
     */
    public static void requestUpdates(Object client, LocationRequest request, LocationCallback callback, Looper looper) {
        try {
            if (fusedClientClass == null) {
                fusedClientClass = FusedLocationProviderClient.class;
            }
            fusedClientClass.getMethod("requestLocationUpdates", LocationRequest.class, LocationCallback.class, Looper.class)
                    .invoke(client, request, callback, looper);
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error requesting location updates: "), LogLevel.ERROR.high, "TUGoogleLocationService", error);
        }
    }

    /**
     * Reflective counterpart of requestUpdates that unsubscribes the callback; errors are logged,
     * not thrown.
     */
    public static void removeUpdates(Object client, LocationCallback callback) {
        try {
            if (fusedClientClass == null) {
                fusedClientClass = FusedLocationProviderClient.class;
            }
            fusedClientClass.getMethod("removeLocationUpdates", LocationCallback.class).invoke(client, callback);
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error removing location updates: "), LogLevel.ERROR.high, "TUGoogleLocationService", error);
        }
    }

    /**
     * Age of the current fix in whole seconds. Example: a fix stored 90500 ms ago gives 90. A
     * negative age, as after the wall clock moves backwards, returns -32768.
     */
    public static int secondsSinceFix() {
        long elapsedSeconds = fixWallClockMillis > 0L
                ? (System.currentTimeMillis() - fixWallClockMillis) / 1000L
                : (SystemClock.elapsedRealtimeNanos() - fixElapsedNanos) / 1000000000L;
        int seconds = (int) elapsedSeconds;
        if (seconds < 0) {
            seconds = -32768;
        }
        return seconds;
    }

    /**
     * Restores the fix persisted under key loc_8 in the multi-SDK preferences file;
     * availabilityState becomes 3 even when nothing is stored or parsing fails.
     */
    public static void loadStaleLocation() {
        availabilityState = 3;
        Context context = AppContext.context;
        String prefName = SdkPreferences.getMultiSdkPrefsFileName(context);
        String json = SdkPreferences.getPrefString(context, prefName, "loc_8");
        if (json != null) {
            try {
                // getDouble throws on a missing key, so fields read before that key are already
                // overwritten and later ones keep their old values; rawLat and rawLng are never
                // restored here.
                JSONObject locationJson = new JSONObject(json);
                roundedLat = locationJson.getDouble("lastKnownLat");
                roundedLng = locationJson.getDouble("lastKnownLng");
                speed = locationJson.getDouble("lastKnownSpeed");
                altitude = locationJson.getDouble("lastKnownAltitude");
                bearing = locationJson.getDouble("lastKnownBearing");
                accuracy = locationJson.getDouble("lastKnownHorizontalAccuracy");
                verticalAccuracy = locationJson.getDouble("lastKnownVerticalAccuracy");
                fixElapsedNanos = locationJson.getLong("lastLocationChange");
                // A record without the device-time key leaves fixWallClockMillis unchanged.
                if (locationJson.has("lastLocationChangeInDeviceTime")) {
                    fixWallClockMillis = locationJson.getLong("lastLocationChangeInDeviceTime");
                }
            } catch (JSONException error) {
                AppLog.warning("TUGoogleLocationService",
                        StringBuilderFactory.create("Error retrieving stale location: ").append(error.getMessage()).toString());
            }
        }
    }

    /**
     * Prepares the client under sharedLock, then applies the request settings. With the fused
     * client, connected becomes true at once, without any callback; a newly built GoogleApiClient
     * leaves connected false until onConnected.
     */
    public final void connectClient() {
        synchronized (sharedLock) {
            try {
                if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 11717000) {
                    // A null from createFusedClient is retried on the next call; startUpdates
                    // returns early while it stays null.
                    if (fusedClient == null) {
                        fusedClient = createFusedClient();
                    }
                    connecting = false;
                    connected = true;
                } else {
                    GoogleApiClient client = apiClient;
                    if (client == null) {
                        connected = false;
                        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .addApi(LocationServices.API);
                        // Callbacks of the new client run on Handler2's handler, so that handler
                        // must be started before it is passed in.
                        Handler2.ensureStarted();
                        apiClient = builder.setHandler(Handler2.handler).build();
                    } else {
                        connected = client.isConnected();
                    }
                }
                // Runs on both paths, so changes to the interval, displacement or priority fields
                // take effect on the next connectClient call; skipped if client setup throws.
                applyRequest();
            } catch (Exception error) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUGoogleLocationService", "Failed to retrieve Google Play Service client", error);
                connected = false;
            }
        }
    }

    /**
     * Processes one fix under locationLock in a fixed order: mock filtering, field updates,
     * persistence, the range check and finally the interval-gated broadcast. Any exception is
     * logged and leaves the fields already written in place.
     */
    public final void handleLocation(Location location) {
        synchronized (locationLock) {
            if (stopped) {
                return;
            }
            if (location == null) {
                return;
            }
            try {
                // A mock fix is never published; it is kept as a reference point and resets the
                // rejection counter.
                if (location.isFromMockProvider()) {
                    mockLocation = location;
                    failureCount = 0;
                    return;
                }
                // A real fix within 500 m of the last mock is dropped up to five times; the sixth
                // such fix clears the mock and is processed. failureCount is reset only by a new
                // mock fix.
                if (mockLocation != null && location.distanceTo(mockLocation) < 500.0F) {
                    if (failureCount < 5) {
                        failureCount++;
                        return;
                    }
                    mockLocation = null;
                }

                // Read once here and used for the broadcast interval test at the end.
                long now = SystemClock.elapsedRealtime();
                if (location.getLatitude() >= -90.0 && location.getLatitude() <= 90.0) {
                    rawLat = location.getLatitude();
                    double lat = rawLat;
                    // A negative locationDecimalPrecision disables rounding. Example with
                    // precision 3: 51.50749 becomes 51.507 and 51.5075 becomes 51.508, half-up. If
                    // rounding throws, the raw value is published.
                    if (AppContext.getConfig().locationDecimalPrecision >= 0) {
                        try {
                            lat = BigDecimal.valueOf(lat)
                                    .setScale(AppContext.getConfig().locationDecimalPrecision, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                        } catch (Exception ignored) {
                        }
                    }
                    roundedLat = lat;
                } else {
                    // An out-of-range latitude sets both raw and rounded values to -16384,
                    // distinct from the -32768 unknown value.
                    roundedLat = rawLat = -16384;
                }

                if (location.getLongitude() >= -180.0 && location.getLongitude() <= 180.0) {
                    rawLng = location.getLongitude();
                    double lng = rawLng;
                    if (AppContext.getConfig().locationDecimalPrecision >= 0) {
                        try {
                            lng = BigDecimal.valueOf(lng)
                                    .setScale(AppContext.getConfig().locationDecimalPrecision, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                        } catch (Exception ignored) {
                        }
                    }
                    roundedLng = lng;
                } else {
                    // Same rule as latitude, with the ±180 bound.
                    roundedLng = rawLng = -16384;
                }

                if (location.hasAltitude()) {
                    altitude = location.getAltitude();
                } else {
                    altitude = -16384;
                }

                // -16384 marks a field the fix does not carry, -32768 a carried value that is NaN.
                if (location.hasSpeed()) {
                    speed = location.getSpeed();
                    if (Double.isNaN(speed)) {
                        speed = -32768;
                    }
                } else {
                    speed = -16384;
                }

                if (location.hasBearing()) {
                    bearing = location.getBearing();
                    if (Double.isNaN(bearing)) {
                        bearing = -32768;
                    }
                } else {
                    bearing = -16384;
                }

                if (location.hasAccuracy()) {
                    accuracy = location.getAccuracy();
                    // Also catches NaN, since NaN >= 0 is false.
                    if (!(accuracy >= 0.0)) {
                        accuracy = -32768;
                    }
                    // Rounding moves the point, so the distance between the raw and rounded
                    // positions is added. Example: 10 m accuracy with a 40 m rounding shift
                    // becomes 50 m. Skipped when either coordinate was out of range or is still
                    // unknown.
                    if (AppContext.getConfig().locationDecimalPrecision >= 0 && accuracy >= 0.0 && hasKnownLocation()
                            && roundedLat != -16384 && roundedLng != -16384) {
                        // Widen the accuracy by the distance lost through rounding
                        Location actualLocation = new Location("Actual Loc");
                        actualLocation.setLatitude(rawLat);
                        actualLocation.setLongitude(rawLng);
                        Location roundedLocation = new Location("Rounded Loc");
                        roundedLocation.setLatitude(roundedLat);
                        roundedLocation.setLongitude(roundedLng);
                        accuracy = (double) actualLocation.distanceTo(roundedLocation) + accuracy;
                    }
                } else {
                    accuracy = -16384;
                }

                // Vertical accuracy is read only above API 25; otherwise, or when the fix lacks
                // it, the previous value is kept. Zero and NaN become -32768.
                if (Build.VERSION.SDK_INT > 25 && location.hasVerticalAccuracy()) {
                    verticalAccuracy = location.getVerticalAccuracyMeters();
                    if (verticalAccuracy == 0.0 || Double.isNaN(verticalAccuracy)) {
                        verticalAccuracy = -32768;
                    }
                }

                // The fix time advances when availability is 1, on the first fix, or when the
                // position moved at all; a stationary fix while availability is 0, 2 or 3 keeps
                // the older time, so secondsSinceFix keeps growing.
                if (availabilityState == 1 || lastLocation == null || location.distanceTo(lastLocation) > 0.0F) {
                    fixElapsedNanos = location.getElapsedRealtimeNanos();
                    fixWallClockMillis = System.currentTimeMillis();
                }

                // Persists the rounded coordinates, not rawLat/rawLng.
                LocationStorage.saveLastKnownLocation(
                        roundedLat, roundedLng, altitude, speed, bearing, accuracy, verticalAccuracy, fixElapsedNanos, fixWallClockMillis);
                // Stored after the comparison above so the next fix is measured against this one.
                lastLocation = location;

                // Checked after persistence, so an out-of-range fix is still saved before the SDK
                // shuts down.
                if (!TUUtilityFunctions.isCurrentLocationInRange(AppContext.getConfig().locationRange, false)) {
                    AppLog.info("TUGoogleLocationService", "STOP - Location NOT IN RANGE");
                    stopped = true;
                    AutomatedCollection.shutdownSdk(false, true);
                    return;
                }

                long interval = useLongInterval ? fastestInterval : updateInterval;
                // The first processed fix only starts the clock and sends no broadcast.
                if (lastEventTime == 0L) {
                    lastEventTime = now;
                    return;
                }

                long elapsed = now - lastEventTime;
                // 1000 ms of slack lets a slightly early fix still count. Example: interval 900000
                // ms, elapsed 899500 ms and maxIntervalSeconds 0 give a broadcast; with
                // maxIntervalSeconds 900 it waits, since 899 is not above 900.
                boolean triggered = elapsed >= interval - 1000L
                        && (maxIntervalSeconds <= 0 || elapsed / 1000L > (long) maxIntervalSeconds);
                if (triggered) {
                    lastEventTime = now;
                    LocalBroadcaster.getInstance(context).sendBroadcast(new Intent().setAction("tusdk_10"));
                }
            } catch (Exception error) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUGoogleLocationService", "Error during updating location: " + error.getMessage(), error);
            }
        }
    }

    /**
     * Copies the interval, displacement and priority fields into locationRequest, recreating the
     * request if it is null.
     */
    public final void applyRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
        }
        locationRequest.setInterval(updateInterval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setSmallestDisplacement(smallestDisplacement);
        locationRequest.setPriority(priority.getRequestPriority());
    }

    /**
     * Looks up LocationServices.getFusedLocationProviderClient(Context) reflectively; returns null
     * after logging on any failure.
     */
    public final Object createFusedClient() {
        try {
            return LocationServices.class.getMethod("getFusedLocationProviderClient", Context.class).invoke(null, context);
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error getting fused location provider client "), LogLevel.ERROR.high, "TUGoogleLocationService", error);
            return null;
        }
    }

    /**
     * Needs connectClient first: the fused path does nothing while fusedClient is null, and the
     * GoogleApiClient path subscribes only once connected. Callbacks go to the caller's looper, or
     * to Handler2's when the calling thread has none.
     */
    public final void startUpdates() {
        LocationCallback localLocationCallback = locationCallback;
        try {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                Handler2.ensureStarted();
                looper = Handler2.handler.getLooper();
            }

            if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 11717000) {
                Object provider = fusedClient;
                if (provider == null) {
                    return;
                }
                // Task listeners run through TaskExecutor, so the last fix and the availability
                // result are delivered via Handler2.post.
                if (taskExecutor == null) {
                    taskExecutor = new TaskExecutor();
                }
                Task<Location> lastLocationTask = null;
                try {
                    if (fusedClientClass == null) {
                        fusedClientClass = FusedLocationProviderClient.class;
                    }
                    lastLocationTask = (Task) fusedClientClass.getMethod("getLastLocation").invoke(provider);
                } catch (Exception error) {
                    ExceptionLogger.logError(error, StringBuilderFactory.create("Error getting last location: "), LogLevel.ERROR.high, "TUGoogleLocationService", error);
                }
                // The last known fix seeds the published values before periodic updates arrive.
                lastLocationTask.addOnSuccessListener(taskExecutor, new LastLocationListener(this));

                Task<LocationAvailability> availabilityTask = null;
                try {
                    if (fusedClientClass == null) {
                        fusedClientClass = FusedLocationProviderClient.class;
                    }
                    availabilityTask = (Task) fusedClientClass.getMethod("getLocationAvailability").invoke(fusedClient);
                } catch (Exception error) {
                    ExceptionLogger.logError(error, StringBuilderFactory.create("Error getting location availability: "), LogLevel.ERROR.high, "TUGoogleLocationService", error);
                }
                availabilityTask.addOnSuccessListener(taskExecutor, new AvailabilityListener());

                if (looper != null) {
                    requestUpdates(fusedClient, locationRequest, localLocationCallback, looper);
                }
            } else {
                // The last known fix is handled synchronously here, and updatesRequested keeps the
                // subscription from being made twice.
                FusedLocationProviderApi fusedApi = LocationServices.FusedLocationApi;
                handleLocation(fusedApi.getLastLocation(apiClient));
                if (connected && !updatesRequested && looper != null) {
                    fusedApi.requestLocationUpdates(apiClient, locationRequest, localLocationCallback, looper);
                    updatesRequested = true;
                }
            }
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error start location updates: "), LogLevel.ERROR.high, "TUGoogleLocationService", error);
        }
    }

    /**
     * On the fused path the callback is removed but fusedClient is kept, so startUpdates can
     * subscribe again directly. On the GoogleApiClient path the client is disconnected and dropped
     * only if a subscription was made, so the next connectClient builds a new one. connected is
     * cleared unless an exception interrupts.
     */
    public final void stopUpdates() {
        LocationCallback localLocationCallback = locationCallback;
        try {
            if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 11717000) {
                if (fusedClient != null) {
                    removeUpdates(fusedClient, localLocationCallback);
                }
            } else if (connected && updatesRequested) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, localLocationCallback);
                apiClient.disconnect();
                apiClient = null;
                updatesRequested = false;
            }
            connected = false;
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error remove location updates: "), LogLevel.WARNING.high, "TUGoogleLocationService", error);
        }
    }

    /**
     * Inclusive bounds: (90, 180) and (-90, -180) are both valid.
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        return -90.0 <= lat && lat <= 90.0 && -180.0 <= lng && lng <= 180.0;
    }

    /** Whether the position is inside the configured location range. */
    public static boolean isInRegion(double lat, double lng) {
        // Only the given coordinates are validated; the range test receives just the configured
        // range, not lat or lng.
        return isValidCoordinate(lat, lng) && TUUtilityFunctions.isCurrentLocationInRange(AppContext.getConfig().locationRange, false);
    }

    /**
     * Only -32768 counts as unknown; an out-of-range -16384 value still counts as known, which is
     * why handleLocation also tests for it.
     */
    public static boolean hasKnownLocation() {
        TTQoSTestSize unknown = Constants3.defaultConfig;
        double unknownValue = -32768;
        return roundedLat != unknownValue && roundedLng != unknownValue;
    }

    @Override
    public final void onConnected(Bundle extras) {
        try {
            GoogleApiClient client = apiClient;
            if (client == null) {
                return;
            }
            connecting = false;
            connected = true;
            LocalBroadcaster.getInstance(context).sendBroadcast(new Intent().setAction("tusdk_11"));
            startUpdates();
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error in GooglePlay onConnected: "), LogLevel.WARNING.high, "TUGoogleLocationService", error);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        LogHelper.logIfEnabled(LogLevel.INFO.high, "TUGoogleLocationService",
                StringBuilderFactory.create("Connection failed: ConnectionResult.getErrorCode() = ").append(result.getErrorCode()).toString(), null);
        connecting = false;
        TTQoSTestSize unknown = Constants3.defaultConfig;
        double unknownValue = -32768;
        roundedLat = unknownValue;
        roundedLng = unknownValue;
        altitude = unknownValue;
        accuracy = unknownValue;
        speed = unknownValue;
        bearing = unknownValue;
        if (result.hasResolution()) {
            try {
                if (context instanceof Activity) {
                    LogHelper.logIfEnabled(LogLevel.INFO.high, "TUGoogleLocationService", "Failed but starting resolution", null);
                    result.startResolutionForResult((Activity) context, 9000);
                } else {
                    LogHelper.logIfEnabled(LogLevel.INFO.high, "TUGoogleLocationService", "Failed and not starting resolution", null);
                }
            } catch (Exception error) {
                LogHelper.logIfEnabled(LogLevel.INFO.high, "TUGoogleLocationService", "Failed and error trying to find resolution:", error);
            }
        } else {
            LogHelper.logIfEnabled(LogLevel.INFO.high, "TUGoogleLocationService", "Failed and no resolution.", null);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        connected = false;
        GoogleApiClient client = apiClient;
        if (client != null) {
            client.connect();
        }
    }
}
