/*
 * Pairs a queued Runnable with its tag; both are final once built.
 */
package com.raltatia;

/** One task of the network queue, with the tag that names it ("_DSC", "_TP", "_V" ...). */
public final class NetworkQueueItem {
    public final Runnable task;
    public final String tag;

    public NetworkQueueItem(Runnable task, String tag) {
        this.task = task;
        this.tag = tag;
    }
}
