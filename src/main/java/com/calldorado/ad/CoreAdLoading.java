/*
 * Two pieces of process-wide state guard the loading: a flag so that the ad SDKs start once, and
 * the set of zones already started, so a repeated start loads only new zones. Each zone gets its
 * own InterstitialSerialLoader, and both its start and its stop send any pending reports.
 */
package com.calldorado.ad;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.network.db.CustomReportingList;
import com.calldorado.network.db.CustomReportingUtils;

import java.util.HashSet;

import unnamed.AdSdkInitKtKt;
import unnamed.InterstitialSerialLoader;
import unnamed.Logger2;
import unnamed.ReportResultHandler;
import unnamed.ReportSender;
import unnamed.ResultCallback2;

/**
 * Starts the core's ad loading when the host starts the core (Calldorado.start): the ad SDKs,
 * then the waterfall of each configured ad zone not yet loaded in this process. When a waterfall
 * ends, the custom ad reports gathered meanwhile go to the ad-report server.
 */
public class CoreAdLoading {
    private static boolean sdksStarted;
    private static final HashSet<String> loadedZones = new HashSet<>();

    /**
     * Synchronized so that two starts at once cannot both start the SDKs or both take the same
     * zone.
     */
    public static synchronized void start(final Context context) {
        if (!sdksStarted) {
            // Set before initAdSdks runs, so an exception thrown there is not retried in this
            // process.
            sdksStarted = true;
            AdSdkInitKtKt.initAdSdks(context);
        }
        for (String zone : CalldoradoApplication.getInstance(context).getAdZones().keySet()) {
            // add returns false for a zone already taken. A zone is taken before its load
            // finishes, so a later start does not load it again, even after a failure.
            if (!loadedZones.add(zone)) {
                continue;
            }
            Logger2.debug("CoreAdLoading", "loading zone " + zone);
            new InterstitialSerialLoader(context, zone, new ResultCallback2() {
                @Override
                public void onStart() {
                    sendReports(context);
                }

                @Override
                public void onStop() {
                    sendReports(context);
                }
            }).loadInterstitial();
        }
    }

    /** Sends the custom ad reports not yet sent. */
    public static void sendReports(Context context) {
        CustomReportingList reports = CustomReportingUtils.getAvailableReports();
        // Nothing is sent for an empty list.
        if (!reports.isEmpty()) {
            ReportSender.sendReport(new ReportResultHandler(context, reports), context, reports);
        }
    }
}
