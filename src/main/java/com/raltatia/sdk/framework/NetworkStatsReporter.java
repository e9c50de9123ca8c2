/*
 * A static, volatile listener slot for network type changes; it holds null until a listener is
 * assigned, so readers have to check it first.
 */
package com.raltatia.sdk.framework;

import com.raltatia.NetworkType;

/** The hook that hears of network type changes (type, connect state, LTE active); none is set in the first commit. */
public final class NetworkStatsReporter {
    public interface Listener {
        void onNetworkTypeChanged(NetworkType networkType, int state, boolean active);
    }

    public static volatile Listener listener;

    private NetworkStatsReporter() {
    }
}
