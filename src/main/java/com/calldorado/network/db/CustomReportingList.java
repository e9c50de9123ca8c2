package com.calldorado.network.db;

import android.content.Context;

import java.util.ArrayList;

import unnamed.AdAvailability;
import unnamed.CustomAdReport;

/**
 * A batch of custom ad reports, sent to the ad-report server as one JSON array.
 */
public class CustomReportingList extends ArrayList<CustomAdReport> {

    /** Marks every report of the batch (available, in dispatch, dispatched). */
    public void setStatus(Context context, AdAvailability availability) {
        for (CustomAdReport report : this) {
            report.availability = availability;
        }
    }
}
