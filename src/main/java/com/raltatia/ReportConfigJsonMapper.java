/*
 * Converts ReportConfigResult to and from JSONObject. ResultJsonCodec handles the shared task
 * fields, and this class adds the report-configuration fields. fromJson reads the common fields
 * first, then each extra key, and passes everything to the constructor in its fixed argument
 * order. Both directions rethrow any failure unchecked.
 */
package com.raltatia;

import org.json.JSONObject;

/**
 * Converts ReportConfigResult to and from JSON with upper-case keys; the keys here must match
 * those written in toJson.
 */
public final class ReportConfigJsonMapper extends ResultJsonCodec<ReportConfigResult> {

    @Override
    public final Object fromJson(Object obj) {
        try {
            JSONObject json = (JSONObject) obj;
            ResultJsonCodec.TaskResult taskResult = ResultJsonCodec.fromJson(json);
            String reflection = json.getString("REFLECTION");
            long id = taskResult.id;
            long time = taskResult.timeOfResult;
            String taskName = taskResult.taskName;
            String dataEndpoint = taskResult.dataEndpoint;
            long taskId = taskResult.taskId;
            String jobType = taskResult.jobType;
            String appVersionCode = json.getString("APP_VRS_CODE");
            String dcVersionCode = json.getString("DC_VRS_CODE");
            int dbVersionCode = json.getInt("DB_VRS_CODE");
            String androidVersion = json.getString("ANDROID_VRS");
            String androidSdk = json.getString("ANDROID_SDK");
            long clientVersionCode = json.getLong("CLIENT_VRS_CODE");
            String cohortId = json.getString("COHORT_ID");
            int reportConfigRevision = json.getInt("REPORT_CONFIG_REVISION");
            int reportConfigId = json.getInt("REPORT_CONFIG_ID");
            String configHash = json.getString("CONFIG_HASH");
            // The argument order differs from the read order: jobType comes before dataEndpoint,
            // and reflection goes last.
            return new ReportConfigResult(id, time, taskName, jobType, dataEndpoint, taskId, appVersionCode, dcVersionCode, dbVersionCode, androidVersion, androidSdk, clientVersionCode, cohortId, reportConfigRevision, reportConfigId, configHash, reflection);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object toJson(Object obj) {
        try {
            ReportConfigResult result = (ReportConfigResult) obj;
            JSONObject json = ResultJsonCodec.toJson(result);
            // TIME is written from result.time on top of whatever ResultJsonCodec.toJson wrote;
            // fromJson takes the time from the common fields instead.
            json.put("TIME", result.time);
            json.put("APP_VRS_CODE", result.appVersionCode);
            json.put("DC_VRS_CODE", result.dcVersionCode);
            json.put("DB_VRS_CODE", result.dbVersionCode);
            json.put("ANDROID_VRS", result.androidVersion);
            json.put("ANDROID_SDK", result.androidSdk);
            json.put("CLIENT_VRS_CODE", result.clientVersionCode);
            json.put("COHORT_ID", result.cohortId);
            json.put("REPORT_CONFIG_REVISION", result.reportConfigRevision);
            json.put("REPORT_CONFIG_ID", result.reportConfigId);
            json.put("CONFIG_HASH", result.configHash);
            json.put("REFLECTION", result.reflection);
            return json;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept the throwable as allowed, so it propagates
        // as its real type; the declared RuntimeException is never returned.
        throw (T) thrown;
    }
}
