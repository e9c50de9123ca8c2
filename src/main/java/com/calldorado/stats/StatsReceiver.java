/*
 * Every stat call ends in insert or dispatchStats, so one place builds all stored events. insert
 * combines the name, the current time, an optional ad unit and the core version into one event
 * string. It records the bare name in queuedEvents, then passes the string in an Intent extra to
 * StatsEnqueuer. reportActiveUser first writes the report time to DeviceConfig and only then
 * decides whether anyone is notified.
 */
package com.calldorado.stats;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.configs.DeviceConfig;
import com.calldorado.util.IntentUtil;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.Logger2;
import unnamed.StatsEnqueuer;

/**
 * Entry point for stat events: each event becomes an event string that StatsEnqueuer hands to the
 * stats worker, which stores it in StatsDatabase and sends stored events in batches.
 */
public class StatsReceiver {
    /**
     * Key of the intent extra that carries the built event string from insert to StatsEnqueuer.
     */
    public static final String EXTRA_EVENT_STRING = "com.calldorado.stats.receiver.extra.event_string";
    /** Events sent in this process, newest last. */
    public static final ArrayList<String> queuedEvents = new ArrayList<>();

    public static void sendStat(Context context, String event) {
        insert(context, event, null);
    }

    /**
     * An ad event: stored under the event name with the profile's ad unit (or adUnitId when the
     * profile has none).
     */
    public static void sendAdStat(Context context, AdProfileModel profile, String event, String provider, String adUnitId, String zone) {
        Logger2.debug("StatsReceiver", "sendAdStat " + event + ", provider=" + provider + ", zone=" + zone);
        // The profile's unit wins when both are set: with profile unit X and adUnitId Y the stored
        // unit is X. Only a null profile or a null profile unit lets adUnitId through. Provider
        // and zone reach the log only.
        insert(context, event, profile != null && profile.adUnitId != null ? profile.adUnitId : adUnitId);
    }

    /** An ad event of a zone that has no provider yet (requests, waterfall results). */
    public static void sendAdStat(Context context, AdProfileModel profile, String event, String zone) {
        // Falls back to the profile's own unit, so a null profile gives an event with no ad unit.
        sendAdStat(context, profile, event, null, profile == null ? null : profile.adUnitId, zone);
    }

    /** Asks the stats worker to send the stored events now; from names the reason. */
    public static void dispatchStats(Context context, String from, String unused) {
        StatsEnqueuer.dispatchStatEvent(context, from);
    }

    /**
     * The daily active-user report (a StateListener's job in the first commit): the time is saved
     * on every call; unless the day was reported, the host's analytics and the stats are told.
     */
    public static void reportActiveUser(Context context, Calendar calendar, boolean reported) {
        DeviceConfig adConfigs = CalldoradoApplication.getInstance(context).configs.getDeviceConfig();
        long timeInMillis = calendar.getTimeInMillis();
        // The timestamp is written even when reported is true, so a repeated call still overwrites
        // it.
        adConfigs.latestDauReportedTimestamp = timeInMillis;
        adConfigs.saveSetting("latestDauReportedtimestamp", timeInMillis, true, false);
        if (!reported) {
            IntentUtil.sendExternalEvent(context, "active_users_cdo", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "active_users_reported_once_a_day", null);
            dispatchStats(context, "ActiveUsers", null);
        }
    }

    private static void insert(Context context, String event, String adUnit) {
        // The time is taken here, when the event is raised, not when the batch is sent later.
        String eventString = StatEventParser.toEventString(event, System.currentTimeMillis(), adUnit,
                CalldoradoApplication.getInstance(context).getCdoVersion());
        synchronized (queuedEvents) {
            queuedEvents.add(event);
        }
        // A bare intent serves only as a carrier for the extra; it names no action or component.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EVENT_STRING, eventString);
        StatsEnqueuer.insertStatEvent(context, intent);
    }
}
