package com.calldorado.ad;

import android.content.Context;

import com.calldorado.ad.data_models.AdProfileList;

import java.util.HashMap;

/**
 * The ad zones of the core's screens, each with its waterfall of ad profiles. The first commit
 * read them from the server's config; here the host (or a run) sets them.
 */
public class AdZones {
    private static AdZones instance;
    private final HashMap<String, AdProfileList> zones = new HashMap<>();

    public static synchronized AdZones getInstance(Context context) {
        if (instance == null) {
            instance = new AdZones();
        }
        return instance;
    }

    /** The zone's profiles, or null when the zone is not configured. */
    public synchronized AdProfileList getProfiles(String zone) {
        return zones.get(zone);
    }

    public synchronized void setProfiles(String zone, AdProfileList profiles) {
        zones.put(zone, profiles);
    }
}
