/*
 * Carries one Wi-Fi information job result; the common job fields go to BaseJobResult, and
 * informationElements stays here as an immutable public field.
 */
package com.raltatia;

/** A Wi-Fi information result: the information elements of the connected access point (JSON text), null when none. */
public final class WifiInfoResult extends BaseJobResult {
    public final String informationElements;

    public WifiInfoResult(long id, long taskId, long timeOfResult, String taskName, String dataEndpoint, String jobType, String informationElements) {
        // The arguments are reordered here: callers pass timeOfResult third and jobType sixth,
        // while super takes them last and fourth.
        super(id, taskId, taskName, jobType, dataEndpoint, timeOfResult);
        this.informationElements = informationElements;
    }
}
