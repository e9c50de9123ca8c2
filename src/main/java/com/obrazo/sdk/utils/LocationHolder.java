/*
 * Lazily made single holder of the last location the SDK saw. fetchLocation and
 * fetchLocationFallback read the providers' cached fixes, and requestLocation starts a settings
 * check that leads to a fused-provider request. Each of these checks for fine or coarse location
 * permission first and does nothing without it. readAccessTech needs no location permission: it
 * maps the active connection to the CellDatabase value that the foreground and call-state code
 * compare against WIFI and UNKNOWN.
 */
package com.obrazo.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.obrazo.sdk.database.CellDatabase;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * The device's last known location, as the measurements read it.
 */
public final class LocationHolder {

    /**
     * Volatile, for the double-checked locking in getInstance.
     */
    private static volatile LocationHolder instance;

    /**
     * Written by the fetch methods and by PrimaryLocationCallback, each of which stores only
     * non-null fixes.
     */
    public volatile Location location;

    /**
     * Made on the first requestLocation and kept. SecondaryLocationCallback uses it to remove its
     * own updates.
     */
    public volatile FusedLocationProviderClient fusedLocationClient;

    public static LocationHolder getInstance() {
        if (instance == null) {
            synchronized (LocationHolder.class) {
                if (instance == null) {
                    instance = new LocationHolder();
                }
            }
        }
        return instance;
    }

    public boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission is enough here, whereas CellInfoManager requires fine.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newest last known location of the GPS and network providers, or null.
     */
    @SuppressLint("MissingPermission")
    public Location fetchLocation(Context context) {
        if (!hasLocationPermission(context)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // GPS is read first, and the network fix replaces it only when strictly newer, so equal
        // timestamps keep the GPS fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location candidate = locationManager.getLastKnownLocation(provider);
            if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                best = candidate;
            }
        }
        // When neither provider has a fix, the held location stays as it was, although null is
        // returned.
        if (best != null) {
            location = best;
        }
        return best;
    }

    /**
     * The passive provider's last known location, else the one held.
     */
    @SuppressLint("MissingPermission")
    public Location fetchLocationFallback(Context context) {
        if (!hasLocationPermission(context)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location passive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (passive != null) {
            location = passive;
        }
        // Returns the held location even when the passive provider has none, so the result can be
        // older than any current fix, or null if nothing was ever stored.
        return location;
    }

    /**
     * Asks for one location update once the location settings allow it
     * (LocationSettingsSuccessListener; on a failed check LocationSettingsFailureListener asks
     * again), handed to callback on the main thread.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(Context context, LocationCallback callback) {
        if (!hasLocationPermission(context)) {
            return;
        }
        // Asks for a single update. The same request object goes into the settings check and to
        // the success listener, which receives it with type 0.
        LocationRequest request = LocationRequest.create().setNumUpdates(1).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        }
        // If the check fails, the failure listener retries with a request of its own instead of
        // this one.
        LocationServices.getSettingsClient(context)
                .checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(request).build())
                .addOnSuccessListener(new LocationSettingsSuccessListener(this, callback, request, 0))
                .addOnFailureListener(new LocationSettingsFailureListener(context, this, callback));
    }

    /**
     * Whether a location is known.
     */
    public boolean isLocationAvailable() {
        return location != null;
    }

    /**
     * The access technology of the active connection: Wi-Fi, the cellular generation, or UNKNOWN.
     */
    @SuppressLint("MissingPermission")
    public CellDatabase readAccessTech(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager == null ? null
                    : connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities == null) {
                // No connectivity service, no active network or no capabilities all read as
                // UNKNOWN.
                return CellDatabase.UNKNOWN;
            }
            // Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular transport
            // counts as WIFI.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return CellDatabase.WIFI;
            }
            if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return CellDatabase.UNKNOWN;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // NR and LTE map to themselves, the UMTS and HSPA types to UMTS, and the GSM, GPRS and
            // EDGE types to GSM. Every other type falls to UNKNOWN.
            switch (telephonyManager.getDataNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    return CellDatabase.NR;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return CellDatabase.LTE;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return CellDatabase.UMTS;
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return CellDatabase.GSM;
                default:
                    return CellDatabase.UNKNOWN;
            }
        } catch (Exception exc) {
            // Any exception thrown while reading, such as one from a null TelephonyManager, yields
            // UNKNOWN instead of propagating.
            return CellDatabase.UNKNOWN;
        }
    }
}
