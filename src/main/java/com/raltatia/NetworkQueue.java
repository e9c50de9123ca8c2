/*
 * One shared FIFO of tagged tasks, held in static state. submit appends a task and, when the
 * enabled flag is set, asks NetworkQueueExecutor to start; nextItem hands out the oldest item.
 * Both methods touch the list only inside synchronized(queue).
 */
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
    /**
     * Cleared while collection is paused: tasks still queue, but the worker stops after its current
     * item; AutomatedCollection.resetSdkFlags sets it again and restarts the worker.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    /** The same flag, under the name NetworkQueueExecutor's worker reads. */
    public static final AtomicBoolean running = enabled;

    private NetworkQueue() {
    }

    /** Queues the task and, unless collection is paused, starts a worker if none runs. */
    public static void submit(Runnable task, String tag) {
        synchronized (queue) {
            queue.add(new NetworkQueueItem(task, tag));
        }
        // The flag is checked after the lock is released. A task queued while collection is paused
        // waits in the list until the worker is started again.
        if (enabled.get()) {
            NetworkQueueExecutor.startQueue();
        }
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
