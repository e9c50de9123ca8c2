/*
 * The listener gets a copy of sentPackets taken before shutdown, so later changes to the sender's
 * list do not reach it. shutdown lets tasks already submitted finish but accepts no new ones.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/** Ends a UdpPacketSender's sending: the listener gets the packets sent and the scheduler stops. */
public final class SenderCallback {
    public final UdpPacketSender sender;

    public SenderCallback(UdpPacketSender sender) {
        this.sender = sender;
    }

    public final void onSendingFinished(ScheduledExecutorService executor) {
        sender.listener.onPingResult(new ArrayList<>(sender.sentPackets));
        executor.shutdown();
    }
}
