/*
 * Converts ThroughputUploadResult to and from JSONObject, adding upload fields on top of the
 * common fields handled by ResultJsonCodec. toJson always writes the numeric fields and writes the
 * string fields only when they are non-null. fromJson reads numeric keys with getDouble, getLong
 * and getInt, which throw JSONException when a key is missing, and reads string keys through
 * JsonUtils.optString. Any JSONException in either direction is rethrown unchecked through
 * sneakyThrow.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThroughputUploadSerializer extends ResultJsonCodec<ThroughputUploadResult> {

    @Override
    public final Object toJson(Object obj) {
        try {
            // Input of any other type causes a ClassCastException rather than a JSONException.
            ThroughputUploadResult tuResult = (ThroughputUploadResult) obj;
            // Shared result fields are written first, and the upload-specific keys are added to
            // the same object.
            JSONObject json = ResultJsonCodec.toJson(tuResult);

            json.put("THROUGHPUT_UPLOAD_SPEED", tuResult.uploadSpeed);
            json.put("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY", tuResult.uploadSpeedTestBytesOnly);
            // Null string fields are left out entirely instead of being written as JSON null.
            if (tuResult.testServer!=null) {
                json.put("THROUGHPUT_UPLOAD_TEST_SERVER", tuResult.testServer);
            }
            // The timestamp is written even when no server name is present.
            json.put("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP",
                    tuResult.testServerTimestamp
            );
            if (tuResult.awsDiagnostics!=null) {
                json.put("THROUGHPUT_UPLOAD_AWS_DIAGNOSTICS", tuResult.awsDiagnostics);
            }
            json.put("THROUGHPUT_UPLOAD_TEST_SIZE", tuResult.testSize);
            json.put("THROUGHPUT_UPLOAD_TEST_STATUS", tuResult.testStatus);
            json.put("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME",
                    tuResult.dnsLookupTime
            );
            json.put("THROUGHPUT_UPLOAD_TTFA", tuResult.ttfa);
            if (tuResult.awsEdgeLocation!=null) {
                json.put("THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION", tuResult.awsEdgeLocation);
            }
            if (tuResult.times!=null) {
                json.put("THROUGHPUT_UPLOAD_TIMES", tuResult.times);
            }
            if (tuResult.cumulativeBytes!=null) {
                json.put("THROUGHPUT_UPLOAD_CUMULATIVE_BYTES", tuResult.cumulativeBytes);
            }
            if (tuResult.events !=null) {
                json.put("THROUGHPUT_UPLOAD_EVENTS", tuResult.events);
            }

            return json;
        } catch (JSONException exception) {
            // sneakyThrow never returns; the throw keyword only lets the compiler see that this
            // path ends.
            throw sneakyThrow(exception);
        }
    }

    @Override
    public final Object fromJson(Object obj) {
        try {
            JSONObject jsonObject = (JSONObject) obj;
            // Common fields are decoded by the base codec and passed into the constructor below.
            ResultJsonCodec.TaskResult taskResult = ResultJsonCodec.fromJson(jsonObject);

            // These numeric keys are required, so a missing one aborts decoding with
            // JSONException.
            double uploadSpeed = jsonObject.getDouble("THROUGHPUT_UPLOAD_SPEED");

            double uploadSpeedBytesOnly = jsonObject.getDouble("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY");

            String serverHost = JsonUtils.optString("THROUGHPUT_UPLOAD_TEST_SERVER", jsonObject);
            long serverTimestamp = jsonObject.getLong("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP");
            int dnsLookupTime = jsonObject.getInt("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME");
            int ttfa = jsonObject.getInt("THROUGHPUT_UPLOAD_TTFA");
            long testSize = jsonObject.getLong("THROUGHPUT_UPLOAD_TEST_SIZE");
            int testStatus = jsonObject.getInt("THROUGHPUT_UPLOAD_TEST_STATUS");
            String awsDiagnostics = JsonUtils.optString("THROUGHPUT_UPLOAD_AWS_DIAGNOSTICS", jsonObject);
            String awsEdgeLocation = JsonUtils.optString("THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION", jsonObject);
            String times = JsonUtils.optString("THROUGHPUT_UPLOAD_TIMES", jsonObject);
            String cumulativeBytes = JsonUtils.optString("THROUGHPUT_UPLOAD_CUMULATIVE_BYTES", jsonObject);
            String e = JsonUtils.optString("THROUGHPUT_UPLOAD_EVENTS", jsonObject);

            // Arguments follow the constructor order, which puts testSize before testStatus,
            // dnsLookupTime and ttfa; that differs from the order in which toJson writes the keys.
            return new ThroughputUploadResult(
                    taskResult.id,
                    taskResult.taskId,
                    taskResult.taskName,
                    taskResult.jobType,
                    taskResult.dataEndpoint,
                    taskResult.timeOfResult,
                    uploadSpeed,
                    uploadSpeedBytesOnly,
                    serverHost,
                    serverTimestamp,
                    testSize,
                    testStatus,
                    dnsLookupTime,
                    ttfa,
                    awsDiagnostics,
                    awsEdgeLocation,
                    times,
                    cumulativeBytes,
                    e
            );
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unchanged and undeclared.
        throw (T) thrown;
    }
}
