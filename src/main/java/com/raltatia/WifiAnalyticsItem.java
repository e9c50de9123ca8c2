/*
 * A Wi-Fi analytics entry with only the common result fields, which the shared result codec can
 * convert to JSON.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a Wi-Fi analytics result. WifiResultsConverter reads items back through a
 * ResultJsonCodec ([WifiAnalyticsItemConverter]), so an item carries the common fields; the first
 * commit names no other field of it.
 */
public final class WifiAnalyticsItem extends BaseJobResult {
    public WifiAnalyticsItem(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult) {
        super(id, taskId, taskName, jobType, dataEndpoint, timeOfResult);
    }

    /** The item as [WifiAnalyticsItemConverter] reads it. */
    public final JSONObject toJson() throws JSONException {
        // May throw JSONException, which WifiAnalyticsItemConverter wraps in an
        // IllegalStateException.
        return ResultJsonCodec.toJson(this);
    }
}
