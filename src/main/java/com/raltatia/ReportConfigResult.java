/*
 * An immutable result: the id, task, job type, endpoint and time go to BaseJobResult, while the
 * version, cohort and report configuration values live only here.
 */
package com.raltatia;

/**
 * The report-configuration result (ReportConfigJsonMapper): the common fields ([time] is its time of
 * result), the app, data-collection, database, Android and client versions, the cohort, the report
 * configuration's revision, id and hash, and the reflection text.
 */
public final class ReportConfigResult extends BaseJobResult {
    /**
     * time is also passed to the base class as its last argument, so both hold the same value.
     */
    public final long time;
    public final String appVersionCode;
    public final String dcVersionCode;
    /**
     * The database version is an int, while the app and data-collection codes are strings and the
     * client code is a long.
     */
    public final int dbVersionCode;
    public final String androidVersion;
    public final String androidSdk;
    public final long clientVersionCode;
    public final String cohortId;
    public final int reportConfigRevision;
    public final int reportConfigId;
    public final String configHash;
    public final String reflection;

    /**
     * The argument order differs from the base constructor's: here it runs id, time, taskName,
     * jobType, dataEndpoint, taskId, while super takes id, taskId, taskName, jobType,
     * dataEndpoint, time.
     */
    public ReportConfigResult(long id, long time, String taskName, String jobType, String dataEndpoint, long taskId,
                              String appVersionCode, String dcVersionCode, int dbVersionCode, String androidVersion,
                              String androidSdk, long clientVersionCode, String cohortId, int reportConfigRevision,
                              int reportConfigId, String configHash, String reflection) {
        super(id, taskId, taskName, jobType, dataEndpoint, time);
        this.time = time;
        this.appVersionCode = appVersionCode;
        this.dcVersionCode = dcVersionCode;
        this.dbVersionCode = dbVersionCode;
        this.androidVersion = androidVersion;
        this.androidSdk = androidSdk;
        this.clientVersionCode = clientVersionCode;
        this.cohortId = cohortId;
        this.reportConfigRevision = reportConfigRevision;
        this.reportConfigId = reportConfigId;
        this.configHash = configHash;
        this.reflection = reflection;
    }
}
