/*
 * Copies the fields of an Android ApplicationExitInfo (API 30 or later) into a plain record and
 * renders it as a JSON string. The constructor first gives every field the -16384 sentinel (the
 * text "-16384" for strings), then overwrites each field from the platform object. It reads the
 * trace stream line by line into one string. An IOException while getting or reading that stream
 * sets the trace to "-32768" and logs a warning. toString maps the importance and reason codes to
 * the platform constant names, and writes any code it does not know as the plain number.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.app.ApplicationExitInfo;

import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(
        api = 30
)
public final class ApplicationExitInfoRecord {
    public String description;
    public int importance;
    public int packageUid;
    public String processName;
    public final long pss;
    public int reason;
    public long timestamp;
    /**
     * Holds the whole trace with its line breaks removed, or one of the sentinel strings when no
     * trace could be read.
     */
    public String trace;

    public ApplicationExitInfoRecord(ApplicationExitInfo applicationExitInfo) {
        TTQoSTestSize defaults = Constants3.defaultConfig;
        String initial = "-16384";
        this.description = initial;
        this.importance = -16384;
        this.packageUid = -16384;
        this.processName = initial;
        long initialLong = -16384;
        this.reason = -16384;
        this.timestamp = initialLong;
        this.trace = initial;
        // A null description leaves the "-16384" sentinel in place.
        if (applicationExitInfo.getDescription() != null) {
            this.description = applicationExitInfo.getDescription();
        }
        this.importance = applicationExitInfo.getImportance();
        this.packageUid = applicationExitInfo.getPackageUid();
        this.processName = applicationExitInfo.getProcessName();
        // pss keeps the initial value unless a positive one is reported
        this.pss = applicationExitInfo.getPss() > 0 ? applicationExitInfo.getPss() : initialLong;
        this.reason = applicationExitInfo.getReason();
        // The platform timestamp is wall-clock time in milliseconds.
        this.timestamp = applicationExitInfo.getTimestamp();
        try {
            // A null stream skips reading, so the trace keeps "-16384". An IOException from
            // opening or reading the stream lands in the outer catch.
            InputStream traceInputStream = applicationExitInfo.getTraceInputStream();
            if (traceInputStream != null) {
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(traceInputStream));
                    StringBuilder sb = new StringBuilder();
                    String line = bufferedReader.readLine();
                    // readLine strips line terminators and the lines are appended with no
                    // separator, so lines "a" and "b" become "ab".
                    while (line != null) {
                        sb.append(line);
                        line = bufferedReader.readLine();
                    }
                    this.trace = sb.toString();
                } catch (Throwable t) {
                    // On any failure while reading, the stream is closed before the error is
                    // rethrown, and an error from close is attached as suppressed, the same as
                    // try-with-resources.
                    try {
                        traceInputStream.close();
                    } catch (Throwable closeError) {
                        t.addSuppressed(closeError);
                    }
                    throw t;
                }
            }
            // On the normal path the stream is closed only after the whole trace has been read.
            if (traceInputStream != null) {
                traceInputStream.close();
            }
        } catch (IOException e) {
            TTQoSTestSize errorDefaults = Constants3.defaultConfig;
            this.trace = "-32768";
            AppLog.log(LogLevel.WARNING.low, "TUApplicationExitInfo", StringBuilderFactory.create("IOException reading trace stream: ").append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Maps the stored reason to the name of the matching ApplicationExitInfo REASON_ constant, so
     * 6 gives REASON_ANR. An unlisted value, such as 14 or the -16384 sentinel, comes back as its
     * number in text form.
     */
    public final String getReasonName() {
        switch (this.reason) {
            case 0:
                return "REASON_UNKNOWN";
            case 1:
                return "REASON_EXIT_SELF";
            case 2:
                return "REASON_SIGNALED";
            case 3:
                return "REASON_LOW_MEMORY";
            case 4:
                return "REASON_CRASH";
            case 5:
                return "REASON_CRASH_NATIVE";
            case 6:
                return "REASON_ANR";
            case 7:
                return "REASON_INITIALIZATION_FAILURE";
            case 8:
                return "REASON_PERMISSION_CHANGE";
            case 9:
                return "REASON_EXCESSIVE_RESOURCE_USAGE";
            case 10:
                return "REASON_USER_REQUESTED";
            case 11:
                return "REASON_USER_STOPPED";
            case 12:
                return "REASON_DEPENDENCY_DIED";
            case 13:
                return "REASON_OTHER";
            default:
                return String.valueOf(this.reason);
        }
    }

    /**
     * Puts all eight fields into a JSON object, with importance and reason as names. A
     * JSONException is logged, and whatever was put before it is still returned.
     */
    @Override
    public final String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("description", this.description);
            int i = this.importance;
            String importanceName;
            // Some codes share a name: 130 and 230 both give IMPORTANCE_PERCEPTIBLE, and 150 and
            // 325 both give IMPORTANCE_TOP_SLEEPING.
            switch (i) {
                case 100:
                    importanceName = "IMPORTANCE_FOREGROUND";
                    break;
                case 125:
                    importanceName = "IMPORTANCE_FOREGROUND_SERVICE";
                    break;
                case 130:
                case 230:
                    importanceName = "IMPORTANCE_PERCEPTIBLE";
                    break;
                case 150:
                case 325:
                    importanceName = "IMPORTANCE_TOP_SLEEPING";
                    break;
                case 200:
                    importanceName = "IMPORTANCE_VISIBLE";
                    break;
                case 300:
                    importanceName = "IMPORTANCE_SERVICE";
                    break;
                case 350:
                    importanceName = "IMPORTANCE_CANT_SAVE_STATE";
                    break;
                case 400:
                    importanceName = "IMPORTANCE_CACHED";
                    break;
                case 500:
                    importanceName = "IMPORTANCE_EMPTY";
                    break;
                case 1000:
                    importanceName = "IMPORTANCE_GONE";
                    break;
                // Unlisted codes, including the -16384 sentinel, are written as their number in
                // string form.
                default:
                    importanceName = String.valueOf(i);
                    break;
            }
            json.put("importance", importanceName);
            json.put("packageUid", this.packageUid);
            json.put("processName", this.processName);
            json.put("pss", this.pss);
            json.put("reason", getReasonName());
            json.put("timestamp", this.timestamp);
            json.put("trace", this.trace);
        } catch (JSONException e) {
            AppLog.log(LogLevel.WARNING.low, "TUApplicationExitInfo", StringBuilderFactory.create("Failed to serialize: ").append(e.getMessage()).toString(), e);
        }
        return json.toString();
    }
}
