/*
 * Passes a datagram channel and its collaborators unchanged to ChannelHolder, and reports the
 * session as open until the inherited closed flag becomes true.
 */
package com.raltatia;

import java.nio.channels.DatagramChannel;

public final class DatagramSession extends ChannelHolder {
    public DatagramSession(UdpTestConfig settings, DatagramChannel dchannel, UdpPingTest.ReversePingListener reversePingListener, Helper clockSource, ActionExecutor taskExecutor) {
        super(settings, dchannel, reversePingListener, clockSource, taskExecutor);
    }

    @Override
    public boolean isOpen() {
        return !closed.get();
    }
}
