package com.calldorado.network.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.calldorado.CalldoradoApplication;

import unnamed.AdAvailability;
import unnamed.AdEvent;
import unnamed.CustomAdReport;
import unnamed.DispatchedListCallback;
import unnamed.Logger2;
import unnamed.ReportResultHandler;
import unnamed.ReportSender;

/**
 * Keeps the custom ad reports made from the loaders' ad events until they are sent, and drops
 * them once the ad-report server has them.
 */
public class CustomReportingUtils {
    private static final CustomReportingList pendingReports = new CustomReportingList();

    /** Stores one ad event as a custom ad report. */
    public static void addReport(Context context, AdEvent adEvent) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        CustomAdReport report = new CustomAdReport(application.configs.getDeviceConfig().getDeviceId(),
                application.getCdoVersion(), getAppVersion(context), adEvent, getMcc(context),
                context.getPackageName());
        synchronized (pendingReports) {
            pendingReports.add(report);
        }
    }

    /** Sends the reports not yet sent or in dispatch as one batch. */
    public static void dispatch(Context context) {
        CustomReportingList reportingList = new CustomReportingList();
        synchronized (pendingReports) {
            for (CustomAdReport report : pendingReports) {
                if (report.availability == AdAvailability.AVAILABLE) {
                    reportingList.add(report);
                }
            }
        }
        if (!reportingList.isEmpty()) {
            ReportSender.sendReport(new ReportResultHandler(context, reportingList), context, reportingList);
        }
    }

    /** The server has the batch: its reports are dropped. */
    public static void handleDispatched(Context context, CustomReportingList reportingList,
                                        DispatchedListCallback callback) {
        synchronized (pendingReports) {
            pendingReports.removeAll(reportingList);
        }
        Logger2.debug("CustomReportingUtils", "dispatched " + reportingList.size() + " reports");
        callback.onDispatched(reportingList);
    }

    public static int getPendingCount() {
        synchronized (pendingReports) {
            return pendingReports.size();
        }
    }

    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Integer getMcc(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        if (operator == null || operator.length() < 3) {
            return null;
        }
        try {
            return Integer.parseInt(operator.substring(0, 3));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
