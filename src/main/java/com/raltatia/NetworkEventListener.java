/*
 * A pair of callbacks for network type events; both receive the type and subtype as one
 * NetworkTypeInfo.
 */
package com.raltatia;

/** Told when a measurement sees its network for the first time and when the network changes. */
public interface NetworkEventListener {
    void onNetworkChanged(NetworkTypeInfo info);

    void onNetworkDetected(NetworkTypeInfo info);
}
