/*
 * Groups Wi-Fi analytics items under one set of common result fields.
 */
package com.raltatia;

import java.util.List;

/** The Wi-Fi analytics result (WifiResultsConverter): the common fields and its items. */
public final class WifiAnalyticsResult extends BaseJobResult {
    public final List<WifiAnalyticsItem> items;

    public WifiAnalyticsResult(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult, List<WifiAnalyticsItem> items) {
        super(id, taskId, taskName, jobType, dataEndpoint, timeOfResult);
        // Stores the list as passed, so later changes to that list show through here.
        this.items = items;
    }
}
