/*
 * Converts Wi-Fi analytics items to and from JSON through the static helpers of ResultJsonCodec.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads and writes one [WifiAnalyticsItem] (the item codec WifiResultsConverter delegates to). */
public final class WifiAnalyticsItemConverter extends ResultJsonCodec<WifiAnalyticsItem> {
    @Override
    public final Object fromJson(Object input) {
        // The input must be a JSONObject, or the cast throws ClassCastException. Only the common
        // fields are read.
        TaskResult base = ResultJsonCodec.fromJson((JSONObject) input);
        return new WifiAnalyticsItem(base.id, base.taskId, base.taskName, base.jobType, base.dataEndpoint, base.timeOfResult);
    }

    @Override
    public final Object toJson(Object input) {
        try {
            return ((WifiAnalyticsItem) input).toJson();
        } catch (JSONException e) {
            // Rethrown unchecked, because the overridden signature declares no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
