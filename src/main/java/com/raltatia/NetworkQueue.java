package com.raltatia;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The queue of network tasks (tests, DSC download, export) that NetworkQueueExecutor runs one at
 * a time; callers lock on the queue itself.
 */
public final class NetworkQueue {
    public static final LinkedList<NetworkQueueItem> queue = new LinkedList<>();
    public static final Object lock = new Object();
    /** Cleared while collection is paused: nothing new is queued. */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    /** Cleared to stop the worker after its current item. */
    public static final AtomicBoolean running = new AtomicBoolean(true);

    private NetworkQueue() {
    }

    /** Queues the task (when enabled) and starts a worker if none runs. */
    public static void submit(Runnable task, String tag) {
        if (!enabled.get()) {
            return;
        }
        synchronized (queue) {
            queue.add(new NetworkQueueItem(task, tag));
        }
        running.set(true);
        NetworkQueueExecutor.startQueue();
    }

    public static void enqueue(Runnable task, String tag) {
        submit(task, tag);
    }

    /** Takes the oldest item, or null when the queue is empty. */
    public static NetworkQueueItem nextItem() {
        synchronized (queue) {
            return queue.isEmpty() ? null : queue.removeFirst();
        }
    }
}
