/*
 * Times one reachability probe of address on the caller's thread and leaves the round trip in
 * result, which is volatile so another thread can read it once run returns.
 */
package com.obrazo.sdk.ping;

import java.net.InetAddress;

/**
 * One reachability probe of address; result is the round trip in milliseconds, 0 if it failed.
 */
public final class IcmpPingTask implements Runnable {

    public final InetAddress address;
    public int timeoutMs = 1000;
    public volatile long result;

    public IcmpPingTask(InetAddress address) {
        this.address = address;
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            // Math.max lifts a success measured as 0 ms to 1, so 0 is kept only for an unreachable
            // address or an exception.
            result = address.isReachable(timeoutMs) ? Math.max(1L, System.currentTimeMillis() - start) : 0L;
        } catch (Exception exc) {
            result = 0L;
        }
    }
}
