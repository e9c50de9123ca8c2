/*
 * Gets the configuration container for the stored context and asks it to refresh the
 * configuration. The flag values are passed as they stand, and any failure is left to the
 * container to handle.
 */
package com.raltatia;

import android.content.Context;

/**
 * Downloads and applies the DSC (the collector's configuration) on the network queue
 * (setUpNatFoundation queues it as "_DSC" when a download is due).
 */
public final class DscDownloadRunnable implements Runnable {
    public final Context context;

    public DscDownloadRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ConfigurationContainer.getContainer(context, false, false).refreshConfiguration(false);
    }
}
