/*
 * Runs on whichever thread executes it and hands the bundle, unchanged, to
 * InsertDataHelper.insertWifiVisibility; the bundle is held from construction until run.
 */
package com.raltatia;

import android.os.Bundle;

/** Stores one Wi-Fi scan (the bundle WifiScanReceiver.sendScanResults builds) off the caller's thread. */
public final class ScanResultsTask implements Runnable {
    public final Bundle scanResults;

    public ScanResultsTask(Bundle scanResults) {
        this.scanResults = scanResults;
    }

    @Override
    public final void run() {
        InsertDataHelper.insertWifiVisibility(this.scanResults);
    }
}
