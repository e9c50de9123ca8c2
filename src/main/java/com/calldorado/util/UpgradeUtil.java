/*
 * Two steps around the device id exchange with the core's server. f sends the stored stats tagged
 * "upgrade" and queues one CalldoradoCommunicationWorker run. CommunicationResponseListener calls
 * g after a 200 answer that carries a page, and g clears the resumeSync setting.
 */
package com.calldorado.util;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.DeviceConfig;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.workmanagers.CalldoradoCommunicationWorker;

import org.json.JSONObject;

/**
 * Upgrade steps of the core.
 */
public class UpgradeUtil {

    /**
     * Completes the upgrade once the device id is known: the stored stats are sent with it, and the
     * device id goes to the core's server (CalldoradoCommunicationWorker).
     */
    public static void f(Context context) {
        StatsReceiver.dispatchStats(context, "upgrade", null);
        // enqueue only schedules the work, so f returns before the exchange takes place.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(CalldoradoCommunicationWorker.class));
    }

    /** The server has answered the payload: no upgrade sync is left to resume. */
    public static void g(Context context, JSONObject payload) {
        DeviceConfig deviceConfig = CalldoradoApplication.getInstance(context).configs.getDeviceConfig();
        // The assignment sets the in-memory field and yields false, so the field and the saved
        // setting get the same value in one step.
        deviceConfig.saveSetting("resumeSync", deviceConfig.resumeSync = false, true, false);
    }
}
