/*
 * Holds the values that identify a log bundle and resolves the TNAT log directory, with its info
 * and log files, under the app's internal files directory. Equality and hashing both work on the
 * text that toString builds.
 */
package com.raltatia;

import android.content.Context;

import java.io.File;

public final class TnatLogPaths {

    public final Context context;
    public final String deploymentKey;
    public final String dbVer;
    public final String gps_version;

    public final File logDirectory;
    public final File infoFile;
    public final File logFile;

    public TnatLogPaths(Context context, String deploymentKey, String dbVer, String gps_version) {
        this.context = context;
        this.deploymentKey = deploymentKey;
        this.dbVer = dbVer;
        this.gps_version = gps_version;
        // The path is built once, at construction, from getFilesDir; creating the File object does
        // not create the directory.
        this.logDirectory = new File(context.getFilesDir().getAbsolutePath() + "/TLogs/TNATLogs/");
        infoFile = new File(logDirectory, "TNATLogs.tdinfo");
        logFile = new File(logDirectory, "TNATLogs.tlog");
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TnatLogPaths)) {
            return false;
        } else {
            TnatLogPaths other = (TnatLogPaths) obj;
            // Only deploymentKey, dbVer and gps_version vary in toString, so instances with
            // different contexts but the same strings compare equal. Null fields print as "null"
            // and so match each other.
            return this.toString().equals(other.toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TULC: [");
        sb.append("deploymentKey=");
        sb.append(deploymentKey);
        sb.append(", ");
        sb.append("sdkReportingName=");
        sb.append("TNATLogs");
        sb.append(", ");
        sb.append("sdkVer=");
        sb.append("12.2.7");
        sb.append(", ");
        sb.append("dbVer=");
        sb.append(dbVer);
        sb.append(", gps_version=");
        sb.append(gps_version);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Hashing the same string that equals compares keeps hashCode consistent with equals.
        return this.toString().hashCode();
    }

}
