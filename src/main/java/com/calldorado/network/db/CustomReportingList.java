/*
 * A list of custom ad reports that can be marked all at once.
 */
package com.calldorado.network.db;

import android.content.Context;

import java.util.ArrayList;

import unnamed.AdAvailability;
import unnamed.CustomAdReport;

/**
 * A batch of custom ad reports sent together by ReportSender.
 */
public class CustomReportingList extends ArrayList<CustomAdReport> {

    /** Marks every report of the batch (AVAILABLE again after a failed send). */
    public void setStatus(Context context, AdAvailability availability) {
        for (CustomAdReport report : this) {
            // This sets the field on the report objects themselves, which CustomReportingUtils
            // also holds. The new value decides whether they come back from getAvailableReports.
            report.availability = availability;
        }
    }
}
