/*
 * Process-wide holder for the core's state, reached through getInstance, which ties the single
 * instance to the application context. Configs are built once per instance and phone state is
 * created on first use. Ad zones and config entries are parsed afresh from the ad config on every
 * call.
 */
package com.calldorado;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calldorado.configs.Configs;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;

import java.util.ArrayList;

import com.calldorado.ad.data_models.AdZoneList;

import unnamed.AdCallback;
import unnamed.PhoneStateData;

/**
 * The core's single state holder: its config sections, the host's data cleaner and a short
 * history of core events for the debug screens.
 */
public class CalldoradoApplication {
    /** The feedback id the host passes to Calldorado.startFeedbackActivityIfEligible. */
    public static final String FEEDBACK_ID = "cdo_feedback";
    /**
     * Read and replaced only inside the class-locked getInstance.
     */
    private static CalldoradoApplication instance;

    public final Context context;
    public final Configs configs;
    /** Set by the host before "delete my data" runs; the SDK settings screen calls it. */
    public CalldoradoThirdPartyCleaner thirdPartyCleaner;
    private final ArrayList<String> eventHistory = new ArrayList<>();
    private PhoneStateData phoneStateData;
    private final AdCallback adCallback = new AdCallback();

    private CalldoradoApplication(Context context) {
        this.context = context;
        this.configs = new Configs(context);
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        // The application context is used when there is one, so an Activity passed in is not held
        // by the static instance.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new process, or a new test) gets a new core state.
        if (instance == null || instance.context != appContext) {
            instance = new CalldoradoApplication(appContext);
        }
        return instance;
    }

    /** The state of the current (or last) call, kept in preferences. */
    public synchronized PhoneStateData getPhoneStateData() {
        // Created on first use under the instance lock, so callers on different threads share one
        // PhoneStateData.
        if (phoneStateData == null) {
            phoneStateData = new PhoneStateData(context);
        }
        return phoneStateData;
    }

    /** Targeting for the core's ad requests and the result of its interstitial waterfall. */
    public AdCallback getAdCallback() {
        return adCallback;
    }

    /** The ad zones and their waterfalls, from the ad config ("adZones"). */
    public AdZoneList getAdZones() {
        // Parsed on every call, so each caller gets its own AdZoneList. A missing or malformed
        // JSON string gives an empty list.
        return AdZoneList.fromJson(configs.getAdConfig().adZonesJson);
    }

    /** The server's config entries (e.g. "allInOne"), from the ad config ("configEntries"). */
    public unnamed.ConfigEntryList getConfigEntries() {
        return unnamed.ConfigEntryList.fromJson(configs.getAdConfig().prefs.getString("configEntries", null));
    }

    /** Core events in the order they happened (e.g. "CCPA ENABLED"). */
    public ArrayList<String> getEventHistory() {
        // Returns the live list, not a copy, so an entry added by any caller is seen by all.
        return eventHistory;
    }

    /** The host app's version name, stored with every stat event. */
    public String getCdoVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
