/*
 * Keeps a process-wide list of custom ad reports. Every method is static synchronized, so all
 * access goes through the class lock.
 */
package com.calldorado.network.db;

import android.content.Context;

import java.util.ArrayList;

import unnamed.AdAvailability;
import unnamed.CustomAdReport;
import unnamed.DispatchedListCallback;

/**
 * The custom ad reports waiting to be sent, held for this process.
 */
public class CustomReportingUtils {
    private static final ArrayList<CustomAdReport> pendingReports = new ArrayList<>();

    public static synchronized void addReport(CustomAdReport report) {
        // There is no duplicate check, so a report added twice is held twice.
        pendingReports.add(report);
    }

    /** The reports not yet sent or being sent. */
    public static synchronized CustomReportingList getAvailableReports() {
        // This is a new list, but it holds the same report objects as the pending list.
        CustomReportingList list = new CustomReportingList();
        for (CustomAdReport report : pendingReports) {
            if (report.availability == AdAvailability.AVAILABLE) {
                list.add(report);
            }
        }
        return list;
    }

    /** Drops the reports of a list the server accepted. */
    public static synchronized void handleDispatched(Context context, CustomReportingList list, DispatchedListCallback callback) {
        int before = pendingReports.size();
        // Removes every element equal to one in the list, duplicates included. The callback gets
        // the drop in size: with 5 pending and a list of 2 held once each, it receives 2, and
        // reports already gone count 0.
        pendingReports.removeAll(list);
        if (callback != null) {
            callback.onHandled(before - pendingReports.size());
        }
    }
}
