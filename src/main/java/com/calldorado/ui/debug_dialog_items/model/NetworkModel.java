/*
 * Immutable row for the debug network list: all four values are fixed in the constructor, and
 * additionalInfo may be null, as DebugActivity passes it.
 */
package com.calldorado.ui.debug_dialog_items.model;

/**
 * One ad network callback shown on the debug screen (missing in the first commit; its fields are
 * the ones NetworkModelAdapter shows). A time of 0 means none was recorded.
 */
public class NetworkModel {
    public final String callback;
    public final String networkInfo;
    public final String additionalInfo;
    public final long timestamp;

    public NetworkModel(String callback, String networkInfo, String additionalInfo, long timestamp) {
        this.callback = callback;
        this.networkInfo = networkInfo;
        this.additionalInfo = additionalInfo;
        this.timestamp = timestamp;
    }
}
