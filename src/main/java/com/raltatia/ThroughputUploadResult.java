/*
 * Holds one finished upload test as immutable fields on top of the common job result. The
 * constructor passes the six common values to BaseJobResult and stores the rest. writeJson asks
 * ThroughputUploadSerializer for this object's JSON and merges those keys into the caller's
 * object.
 */
package com.raltatia;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An upload throughput result: the speeds (kbit/s, and counting the test's bytes only), the server
 * and its timestamp, the test size and status, the timings (ms), the CDN diagnostics and the
 * samples and events (text).
 */
public final class ThroughputUploadResult extends BaseJobResult {
    public final double uploadSpeed;
    public final double uploadSpeedTestBytesOnly;
    public final String testServer;
    public final long testServerTimestamp;
    public final long testSize;
    public final int testStatus;
    public final int dnsLookupTime;
    public final int ttfa;
    public final String awsDiagnostics;
    public final String awsEdgeLocation;
    public final String times;
    public final String cumulativeBytes;
    public final String events;

    public ThroughputUploadResult(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult,
                                  double uploadSpeed, double uploadSpeedTestBytesOnly, String testServer, long testServerTimestamp,
                                  long testSize, int testStatus, int dnsLookupTime, int ttfa, String awsDiagnostics,
                                  String awsEdgeLocation, String times, String cumulativeBytes, String events) {
        super(id, taskId, taskName, jobType, dataEndpoint, timeOfResult);
        this.uploadSpeed = uploadSpeed;
        this.uploadSpeedTestBytesOnly = uploadSpeedTestBytesOnly;
        this.testServer = testServer;
        this.testServerTimestamp = testServerTimestamp;
        this.testSize = testSize;
        this.testStatus = testStatus;
        this.dnsLookupTime = dnsLookupTime;
        this.ttfa = ttfa;
        this.awsDiagnostics = awsDiagnostics;
        this.awsEdgeLocation = awsEdgeLocation;
        this.times = times;
        this.cumulativeBytes = cumulativeBytes;
        this.events = events;
    }

    /** The upload's own fields, under the keys of {@link ThroughputUploadSerializer} (its instance toJson: the cast keeps the static one of ResultJsonCodec from being chosen). */
    @Override
    public void writeJson(JSONObject json) {
        try {
            // The serializer's output is cast to JSONObject, and its keys are the ones stored, so
            // changing a key in the serializer changes the written JSON.
            JSONObject own = (JSONObject) new ThroughputUploadSerializer().toJson((Object) this);
            // Copies key by key into json; put overwrites, so a key json already holds ends up
            // with this object's value.
            for (Iterator<String> keys = own.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.put(key, own.get(key));
            }
        } catch (JSONException e) {
            // writeJson declares no checked exception, so a JSON failure reaches the caller as an
            // IllegalStateException with the JSONException as its cause.
            throw new IllegalStateException(e);
        }
    }
}
