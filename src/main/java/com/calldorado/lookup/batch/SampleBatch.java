/*
 * Holds one batch of items with the start and end times of its span and whether it may be retried;
 * complete is always true and is not a constructor argument.
 */
package com.calldorado.lookup.batch;

import java.util.List;

public final class SampleBatch {
    public final List items;
    public final long startMillis;
    public final long endMillis;
    public final boolean complete = true;
    public final boolean retryable;

    public SampleBatch(List items, long startMillis, long endMillis, boolean retryable) {
        this.items = items;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.retryable = retryable;
    }
}
