/*
 * Stores the collector and overrides nothing, so each ThroughputListener callback runs the
 * interface's own default body.
 */
package com.raltatia;

/** The listener of a [ThroughputMonitor]: hands each speed sample to its [collector]. */
public class CollectorListener implements ThroughputMonitor.ThroughputListener {
    public final ThroughputCollector collector;

    public CollectorListener(ThroughputCollector collector) {
        this.collector = collector;
    }
}
