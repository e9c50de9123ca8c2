/*
 * A plain shared holder. samples is an unsynchronized ArrayList and locked starts false, so
 * whoever shares one must arrange its own locking.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed samples (kbit/s) a [ThroughputMonitor] took; [locked] once a stable estimate was found
 * (only when a [listener] waits for one).
 */
public class ThroughputCollector {
    public final List<Double> samples = new ArrayList<>();
    public boolean locked;
    public Object listener;

    public ThroughputCollector(Object listener) {
        this.listener = listener;
    }
}
