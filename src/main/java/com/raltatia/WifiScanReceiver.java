package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles Wi-Fi scan broadcasts and forwards results sorted strongest first, at most once per 10 s
 * and per location or ten minutes.
 */
public final class WifiScanReceiver extends BroadcastReceiver {
    public double lastLatitude;
    public double lastLongitude;
    public long lastReceivedTime;
    public long lastUploadTime;
    public List latestScanResults;

    public WifiScanReceiver(long initialTime) {
        this.lastReceivedTime = initialTime;
        TTQoSTestSize defaultType = Constants3.defaultConfig;
        // -32768 is outside any real latitude or longitude, so the first valid fix always counts
        // as a new location.
        this.lastLongitude = -32768;
        this.lastLatitude = -32768;
        // -1 means nothing uploaded yet; the ten-minute resend clause is skipped until the first
        // upload.
        this.lastUploadTime = -1;
    }

    /**
     * Bubble sort in place by descending level, e.g. -40 dBm moves before -70 dBm. Every element
     * must be a ScanResult. Lists of zero or one element are left unchanged.
     */
    public static void sortByLevel(List list) {
        boolean swapped = true;
        while (swapped) {
            swapped = false;
            for (int i = 0; i < list.size() - 1; i++) {
                if (((ScanResult) list.get(i)).level < ((ScanResult) list.get(i + 1)).level) {
                    ScanResult scanResult = (ScanResult) list.get(i);
                    list.set(i, (ScanResult) list.get(i + 1));
                    list.set(i + 1, scanResult);
                    swapped = true;
                }
            }
        }
    }

    /**
     * The list must be an ArrayList or the cast fails.
     */
    public static void sendScanResults(List list) {
        long secondsRounded = TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("tusdk_41", (ArrayList) list);
        bundle.putLong("tusdk_43", secondsRounded);
        bundle.putString("tusdk_42", LocationManager2.getStateSummary());
        bundle.putInt("tusdk_39", GoogleLocationService.secondsSinceFix());
        bundle.putInt("tusdk_40", LocationManager2.getRestrictionLevel());
        InsertDataHelper.executeAsync(new ScanResultsTask(bundle));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLog.debug("TNAT_LISTENER_Wifi", "New Scan Results in");
        // A null intent counts as new results; resultsUpdated=false means the scan produced
        // nothing new, so it is ignored.
        if (intent == null || intent.getBooleanExtra("resultsUpdated", false)) {
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp is taken before the location checks, so a broadcast rejected by them
            // still restarts the 10 s window.
            if (currentTimeMillis - this.lastReceivedTime >= 10000) {
                this.lastReceivedTime = currentTimeMillis;
                if (!TUUtilityFunctions.isLocationAccessible(context)) {
                    return;
                }
                if (!com.raltatia.sdk.framework.AutomatedCollection.isLocationValid()) {
                    return;
                }
                boolean enabled = GoogleLocationService.connected;
                double latitude = GoogleLocationService.roundedLat;
                double longitude = GoogleLocationService.roundedLng;
                // At an unchanged location, results are only sent again after ten minutes
                if (latitude != this.lastLatitude || longitude != this.lastLongitude || (this.lastUploadTime != -1 && currentTimeMillis - this.lastUploadTime >= 600000)) {
                    // Position and upload time are recorded before results are fetched, so a
                    // failed or empty fetch still blocks a resend for ten minutes at this spot.
                    this.lastLatitude = latitude;
                    this.lastLongitude = longitude;
                    this.lastUploadTime = this.lastReceivedTime;
                    WifiStateManager instance = WifiStateManager.getInstance(context.getApplicationContext());
                    if (instance != null && instance.wifiManager != null) {
                        List scanResults;
                        try {
                            try {
                                scanResults = instance.getScanResults();
                                this.latestScanResults = scanResults;
                            } catch (WifiManagerException e) {
                                AppLog.warning("TNAT_LISTENER_Wifi", "Ex while getting scan results: " + e.getMessage());
                                return;
                            }
                            if (scanResults == null || scanResults.size() == 0) {
                                return;
                            }
                            // Sorting happens in place, so latestScanResults itself ends up
                            // strongest first.
                            List list = this.latestScanResults;
                            sortByLevel(list);
                            sendScanResults(list);
                        } catch (SecurityException e) {
                            AppLog.log(LogLevel.WARNING.high, "TNAT_LISTENER_Wifi", "Permission exception", e);
                        } catch (Exception e) {
                            AppLog.error("TNAT_LISTENER_Wifi", "Error Retrieving Scan Results", e);
                        }
                    }
                }
            }
        }
    }
}
