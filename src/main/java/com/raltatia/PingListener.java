/*
 * Callbacks for one UDP ping direction: a start signal, each packet payload, an untyped list of
 * all packets, and a channel exception.
 */
package com.raltatia;

import java.util.ArrayList;

/**
 * Hears one direction of a UDP ping test: each packet as it is sent or received (onPingSample),
 * the whole list of them at the end (onPingResult) and an error of the channel.
 */
public interface PingListener {
    void onStart();

    void onPingSample(UdpPacketPayload payload);

    void onPingResult(ArrayList arrayList);

    void onError(Exception exc);
}
